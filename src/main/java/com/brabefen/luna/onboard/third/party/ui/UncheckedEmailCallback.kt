/*
 * Wraps a Boolean handler as a no-argument callback that always passes false.
 */
package com.brabefen.luna.onboard.third.party.ui

internal class UncheckedEmailCallback(
    private val onReceiveEmailChanged: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onReceiveEmailChanged(false)
    }
}
