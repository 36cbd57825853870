/*
 * Renders the camera device-intro screen from optional setup resources and a serial number and
 * wires its actions. Begin setup navigates to the registration route through the shared
 * NavHostController, dismiss runs the caller's back handler, and help opens the device-found web
 * page for this serial.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.common.DeviceIntroScreen
import com.brabefen.luna.model.SetupResourcesResponse

class DeviceIntroContent(
    private val setupResponse: SetupResourcesResponse?,
    private val serialNumber: String,
    private val headline: String,
    private val description: String,
    private val onBack: () -> Unit,
    private val navController: NavHostController,
) {
    
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // Read during composition so that the help action can hold a Context for launching the web
        // view later.
        val context = LocalContext.current
        
        // If the setup resources are missing, the device type and intro text are empty, so the
        // description shows only the formatted serial line.
        DeviceIntroScreen(
            productImageUrl = headline,
            title = description,
            deviceType = setupResponse?.appDevices?.publicName ?: "",
            deviceIntroDescription = (setupResponse?.publicIntroductionText ?: "") + stringResource(
                R.string.serial_number_with_space,
                serialNumber
            ),
            primaryButtonText = stringResource(R.string.all_begin_setup),
            onPrimaryButtonClicked = NavigateToRegistration(navController),
            onDismissSetup = onBack,
            serialNumber = serialNumber,
            onHelpClick = OpenDeviceFoundHelp(context, serialNumber)
        )
    }
}
