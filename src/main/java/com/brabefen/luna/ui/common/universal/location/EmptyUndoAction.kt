/*
 * Stateless singleton () -> Unit with an empty invoke.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyUndoAction : () -> Unit {
    override fun invoke() {
    }
}
