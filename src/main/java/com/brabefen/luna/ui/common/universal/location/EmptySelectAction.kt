/*
 * Stateless singleton callback with an empty invoke body.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptySelectAction : () -> Unit {
    override fun invoke() {
    }
}
