/*
 * Shared () -> Unit implementation that performs no action.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptySubmitAction : () -> Unit {
    override fun invoke() {
    }
}
