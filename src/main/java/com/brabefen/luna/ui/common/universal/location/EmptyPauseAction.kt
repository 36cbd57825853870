/*
 * Shared no-op implementation of () -> Unit holding no state.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyPauseAction : () -> Unit {
    override fun invoke() {
    }
}
