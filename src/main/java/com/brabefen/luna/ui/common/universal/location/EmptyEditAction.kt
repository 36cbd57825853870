/*
 * Singleton do-nothing callback with no parameters and no state.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyEditAction : () -> Unit {
    override fun invoke() {
    }
}
