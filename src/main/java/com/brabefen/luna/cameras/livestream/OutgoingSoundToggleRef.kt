package com.brabefen.luna.cameras.livestream

import androidx.compose.runtime.State

/**
 * Function that toggles the mute button for outgoing audio
 */
internal class OutgoingSoundToggleRef(
    private val activity: IncomingVideoCallActivity,
    private val state: State<LiveStreamScreenModel>
) : () -> Unit {
    /**
     * Passes the State holder, not its value, so the current model is read on each click.
     */
    override fun invoke() {
        InCallScreenContent.onOutgoingSoundToggled(activity, state)
    }
}
