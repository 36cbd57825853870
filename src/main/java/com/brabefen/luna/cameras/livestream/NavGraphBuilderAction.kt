/*
 * Registers the two call routes on a navigation graph builder. The ringing route shows the name
 * and subtitle from the given states and then either accepts the call through acceptCall or
 * declines it. The in-call route renders InCallScreenContent for the activity.
 */
package com.brabefen.luna.cameras.livestream

import android.content.Intent
import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.brabefen.luna.cameras.livestream.view.RingingScreen
import com.brabefen.luna.system.videostream.VideoStreamCallRecord
import com.brabefen.luna.ui.animation.defaultTransitionComposable

class NavGraphBuilderAction(
    private val nameState: State<String>,
    private val subtitleState: State<String>,
    private val activity: IncomingVideoCallActivity,
    private val navController: NavHostController,
    private val extras: HashMap<String, String>,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(graphBuilder: NavGraphBuilder) {
        with(graphBuilder) {
            // Reads nameState and subtitleState inside the composable, so the ringing screen
            // recomposes when they change.
            defaultTransitionComposable(route = CallRoute.RINGING.route) {
                // Declining broadcasts the DECLINE call-record action, limited to this app's
                // package and carrying the doorbell ID, and then finishes the activity.
                RingingScreen(
                    cameraName = nameState.value,
                    houseName = subtitleState.value,
                    onAccept = { acceptCall(activity, navController, extras) },
                    onDecline = {
                        IncomingVideoCallActivity.LOG.info("Decline/ignore button pressed")
                        activity.sendBroadcast(
                            Intent(VideoStreamCallRecord.CallRecordAction.DECLINE.value)
                                .putExtra("com.brabefen.luna.extras.doorbell", activity.doorbellID)
                                .setPackage(activity.packageName)

                        )
                        activity.finish()
                    }
                )
            }

            composable(route = CallRoute.IN_CALL.route) {
                InCallScreenContent(activity).Content()
            }
        }
    }
}
