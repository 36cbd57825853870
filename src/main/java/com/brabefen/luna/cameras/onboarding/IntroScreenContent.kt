/*
 * Shows the Wi-Fi setup intro for a camera and routes its primary button by permission state. The
 * constructor holds everything the screen needs, and content is called as a navigation destination
 * inside an animated scope; the back stack entry it receives is not read.
 */
package com.brabefen.luna.cameras.onboarding

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.common.DeviceIntroScreen
import com.google.accompanist.permissions.MultiplePermissionsState

@OptIn(ExperimentalPermissionsApi::class)
class IntroScreenContent(private val header: String, private val description: String, private val onClose: () -> Unit, private val deviceId: String, private val navController: NavHostController, private val permissionsState: MultiplePermissionsState) {

    @Composable
    fun AnimatedVisibilityScope.content(it: NavBackStackEntry) {
        // header is passed as the product image URL and description as the device type, so callers
        // must supply values of that kind.
        DeviceIntroScreen(
            productImageUrl = header,
            title = stringResource(R.string.universal_setup_wifi_title),
            deviceType = description,
            deviceIntroDescription = stringResource(R.string.setup_wifi_intro_content),
            primaryButtonText = stringResource(R.string.connect_to_wifi),
            onPrimaryButtonClicked = {
                if (permissionsState.allPermissionsGranted) {
                    navController.navigate("wifi_setup_network_list")
                } else {
                    navController.navigate("wifi_setup_intro_permission")
                }
            },
            onDismissSetup = onClose,
            serialNumber = deviceId
        )
    }
}
