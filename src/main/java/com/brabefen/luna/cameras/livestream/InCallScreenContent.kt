/*
 * Builds the in-call screen from the activity's view model. It collects two state flows into
 * Compose state, launches side effects for zoom scaling and the audio permission, and gives
 * InCallScreen handler objects bound to the activity. The companion object holds the toggle and
 * hang-up logic that those handlers and the back button call. Ending a call stops the stream
 * before the activity finishes.
 */
package com.brabefen.luna.cameras.livestream

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.lifecycleScope
import com.brabefen.luna.cameras.livestream.view.InCallScreen
import kotlinx.coroutines.launch

class InCallScreenContent(private val activity: IncomingVideoCallActivity) {

    @Composable
    fun Content() {
        val liveStreamState = activity.viewModel.liveStreamState.collectAsState()
        val screenModel = activity.viewModel.liveStreamScreenModel.collectAsState()

        // Keyed on videoScaleType, so the zoom coroutine is cancelled and restarted each time the
        // scale type changes.
        LaunchedEffect(screenModel.value.videoScaleType) {
            ZoomScaleCoroutine(activity, screenModel)()
        }

        // Keyed on Unit, so the permission coroutine runs once when this content enters
        // composition, not on every recomposition.
        LaunchedEffect(key1 = Unit) {
            RecordAudioPermissionCoroutine(activity)()
        }

        // The activity finishes only when the state equals Ended(true); any other state keeps the
        // screen open.
        if (liveStreamState.value == LiveStreamState.Ended(true)) {
            IncomingVideoCallActivity.LOG.info("Stream Ended with finish flag, close activity")
            activity.finish()
        }

        BackHandler(
            onBack = { endCall(activity) }
        )

        // Nothing is drawn while the activity has no doorbell, because the restart action needs
        // it.
        activity.doorbell?.let { doorbell ->
            InCallScreen(
                screenState = liveStreamState.value,
                screenModel = screenModel.value,
                onToggleOutgoingSound = OutgoingSoundToggleRef(activity, screenModel),
                onToggleIncomingSound = IncomingSoundToggleRef(activity, screenModel),
                onSurfaceAvailable = SurfaceBinder(activity),
                onHangupClicked = HangUpLambda(activity),
                onUnlockDoorPressed = LockButtonClickAction(activity),
                onUnlatchButtonPressed = UnlatchButtonClickAction(activity),
                onToggleVideoFit = VideoCropToggleRef(activity.viewModel),
                onRestartStream = RestartStreamAction(activity, doorbell)
            )
        }



    }

    companion object {
        fun onOutgoingSoundToggled(activity: IncomingVideoCallActivity, screenModel: State<LiveStreamScreenModel>) {
            toggleOutgoingSound(
                activity,
                screenModel
            )
        }

        private fun toggleOutgoingSound(activity: IncomingVideoCallActivity, screenModel: State<LiveStreamScreenModel>) {
            // Sends the negation of the current flag as the new value; for example,
            // enableOutgoingSound true requests false.
            activity.viewModel.toggleOutgoingSound(!screenModel.value.enableOutgoingSound)
        }

        fun onIncomingSoundToggled(activity: IncomingVideoCallActivity, screenModel: State<LiveStreamScreenModel>) {
            toggleIncomingSound(
                activity,
                screenModel
            )
        }

        private fun toggleIncomingSound(activity: IncomingVideoCallActivity, screenModel: State<LiveStreamScreenModel>) {
            activity.viewModel.toggleIncomingSound(!screenModel.value.enableIncomingSound)
        }

        fun endCall(activity: IncomingVideoCallActivity) {
            stopStreamAndFinish(
                activity
            )
        }

        private fun stopStreamAndFinish(activity: IncomingVideoCallActivity) {
            // Both steps run in one coroutine, so stopping the stream comes before finish.
            activity.lifecycleScope.launch {
                activity.viewModel.stopVideoStream()
                activity.finish()
            }
        }
    }
}
