package com.brabefen.luna.cameras.livestream

import androidx.compose.runtime.State

/**
 * Function that toggles the mute button for incoming audio
 */
internal class IncomingSoundToggleRef(
    private val activity: IncomingVideoCallActivity,
    private val state: State<LiveStreamScreenModel>
) : () -> Unit {
    /**
     * Passes the State holder, not its value, so the current model is read on each click.
     */
    override fun invoke() {
        InCallScreenContent.onIncomingSoundToggled(activity, state)
    }
}
