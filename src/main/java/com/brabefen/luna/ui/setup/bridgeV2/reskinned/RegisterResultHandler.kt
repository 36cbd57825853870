package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.State
import androidx.navigation.NavHostController

/**
 * Handles the WiFi-provisioning activity result for the Register screen:
 * on success it opens the WiFi setup complete screen, on cancel it quits the setup.
 */
class RegisterResultHandler(private val viewModel: BridgeSetupReskinnedViewModel, private val navController: NavHostController, private val onQuit: (BridgeSetupReskinnedActivity.QuitSetupBridgeOption) -> Unit, private val state: State<BridgeSetupReskinnedUiState>) : (ActivityResult) -> Unit {
    override fun invoke(activityResult: ActivityResult) {
        when (activityResult.resultCode) {
            Activity.RESULT_OK -> {
                val imageUrl = viewModel.viewState.value.imageUrl
                // Uri.encode keeps slashes or other reserved characters in the image URL from
                // splitting the route into extra path segments.
                navController.navigate(
                    route = "wifi_setup_complete_screen_route/" + Uri.encode(imageUrl),
                )
            }

            // Any other result code is ignored, so the user stays on the Register screen.
            Activity.RESULT_CANCELED -> {
                // The lock id is read at result time from state.value.
                onQuit(BridgeSetupReskinnedActivity.QuitSetupBridgeOption.AfterAddedBridgeToLock(state.value.lockId))
            }
        }
    }
}
