/*
 * Empty callback: calling it changes no state and returns Unit.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyConfirmAction : () -> Unit {
    override fun invoke() {
    }
}
