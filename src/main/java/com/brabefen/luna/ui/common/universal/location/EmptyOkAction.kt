/*
 * Stateless no-argument function object with an empty body.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyOkAction : () -> Unit {
    override fun invoke() {
    }
}
