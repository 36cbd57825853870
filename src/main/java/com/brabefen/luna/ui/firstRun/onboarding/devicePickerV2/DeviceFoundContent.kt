/*
 * Shows the device-found step for the device id taken from the navigation back stack entry. When
 * the id changes, it resets the activity's setup view model result and asks it to validate that
 * id. Each observed result then does one of two things: a Failure finishes the activity with the
 * id, and any other result is copied into local response state. That response drives the screen's
 * image, title, description, loading flag and installation-optional flag. A close tap sets a local
 * flag that shows the quit dialog.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.analytics.setup.DeviceSetupAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.LogLockDeviceInfo
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound.DeviceFoundScreen
import com.brabefen.luna.ui.setup.reskin.QuitSetupUtils
import com.brabefen.luna.utils.viewmodel.ViewModelResult

class DeviceFoundContent(private val activity: DevicePickerActivityV2) {

    @Composable
    fun content(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        val navArgumentKey = "universalDeviceIdKey"
        // A missing argument throws, so this step cannot render without an id.
        val universalDeviceId = backStackEntry.arguments?.getString(navArgumentKey)
            ?: throw IllegalArgumentException("Missing universal device id.")

        val setupResourceResult = activity.setupViewModel.setupResourceResult.observeAsState()
        val response = remember { mutableStateOf<SetupResourcesResponse?>(null) }

        // Keyed on the id, so reset and validation run once per id rather than on every
        // recomposition. Reset comes first so a result left over from an earlier id does not get
        // handled as this one's.
        LaunchedEffect(universalDeviceId) {
            activity.setupViewModel.resetResult()
            activity.setupViewModel.validateUdid(universalDeviceId)
        }

        // Reruns whenever the observed result changes. For a Processing or null result the safe
        // cast yields null, so response is cleared back to null.
        LaunchedEffect(setupResourceResult.value) {
            when (val result = setupResourceResult.value) {
                is ViewModelResult.Failure -> {
                    activity.finishWithDevice(universalDeviceId)
                    return@LaunchedEffect
                }

                else -> {
                    response.value = (result as? ViewModelResult.Success)?.value
                }
            }
        }

        // Set by the close icon and cleared by the dialog's cancel.
        val showRegQuitAlert = remember { mutableStateOf(false) }

        // Computed from the current response, which stays null until a Success arrives.
        val checkOptionalInstallationFlow = activity.onboardViewModel.shouldShowInstallationOptional(response.value)
        // These analytics calls sit in the composition body, so they repeat on every
        // recomposition. The device name is an empty string until a response is present.
        DeviceSetupAnalytic.setDeviceInfo(
            serialNumber = universalDeviceId,
            deviceName = response.value?.appDevices?.publicName ?: ""
        )
        SetupDevicesFlowAnalytic.logSetDeviceInfo(
            LogLockDeviceInfo(
                serialNumber = universalDeviceId,
                deviceName = response.value?.appDevices?.publicName ?: "",
                deviceType = response.value?.deviceType
            )
        )

        // Both install buttons finish with the same device; only the continue button passes
        // deviceInstalled. No serial number is known here, so the screen shows none.
        DeviceFoundScreen(
            onCloseIcon = {
                showRegQuitAlert.value = true
            },
            serialNumber = "",
            productImage = response.value?.deviceBrandedImageURL,
            title = response.value?.appDevices?.publicName,
            description = response.value?.publicIntroductionText,
            onDeviceInstalledClick = {
                activity.finishWithDevice(universalDeviceId)
            },
            onContinueClicked = {
                activity.finishWithDevice(universalDeviceId, deviceInstalled = true)
            },
            isLoading = setupResourceResult.value is ViewModelResult.Processing,
            showInstallationOptional = checkOptionalInstallationFlow
        )

        // The dialog is drawn over the screen only while the flag is true. Quitting goes straight
        // to the activity's onQuit.
        if (showRegQuitAlert.value) {
            QuitSetupUtils.QuitBeforeRegistrationDialog(
                onCancel = {
                    showRegQuitAlert.value = false
                },
                onQuit = activity::onQuit
            )
        }
    }
}
