/*
 * Handles the answer to a restart prompt. On confirmation it calls toggleOutgoingSound with the
 * screen state, then restarts the doorbell's stream. invoke forwards to onConfirmed.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.brabefen.luna.cameras.livestream.LiveStreamScreenModel
import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel
import com.brabefen.luna.model.doorbell.Doorbell

internal class RestartStreamHandler(
    private val viewModel: CameraLiveStreamViewModel,
    private val doorbell: Doorbell,
    private val screenState: State<LiveStreamScreenModel>,
    private val dialogVisible: MutableState<Boolean>
) : (Boolean) -> Unit {
    @Suppress("MemberVisibilityCanBePrivate")
    fun onConfirmed(confirmed: Boolean) {
        if (confirmed) {
            toggleOutgoingSound(viewModel, screenState)
            viewModel.restartStream(doorbell)
        }
        // This runs whether or not the restart was confirmed, and writeFlag receives true for the
        // dialog state in both cases. For example, confirmed = false skips only the two calls
        // above.
        writeFlag(dialogVisible, true)
    }

    override fun invoke(confirmed: Boolean) = onConfirmed(confirmed)
}
