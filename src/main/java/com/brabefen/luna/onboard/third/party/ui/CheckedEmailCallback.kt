/*
 * Wraps a Boolean handler as a no-argument callback that always passes true.
 */
package com.brabefen.luna.onboard.third.party.ui

internal class CheckedEmailCallback(
    private val onReceiveEmailChanged: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onReceiveEmailChanged(true)
    }
}
