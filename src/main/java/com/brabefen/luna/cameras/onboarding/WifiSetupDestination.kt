/*
 * Shows the Wi-Fi password screen for a camera's locked network and reacts to the view model's
 * provisioning state. Each state change relaunches an observer effect. Cameras that support
 * onboarding signalling are handed to OTA progress navigation, while the others get a progress
 * message chosen by how long the camera has taken. The password and the shared pairing config go
 * to the submit handler, and the companion object wraps reads and writes of the Compose state
 * holders.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import pairing.PairingInfo

import com.brabefen.luna.R
import com.brabefen.luna.ui.common.universal.setup.InputWiFiPasswordScreen

import java.time.Duration

/**
 * wifiConfig is shared state: its ssid is shown as the locked network, and the same holder is
 * passed to the submit handler.
 */
internal class WifiSetupDestination(
    private val viewModel: CameraOnboardViewModel,
    private val onBack: () -> Unit,
    private val navController: NavHostController,
    private val wifiConfig: MutableState<PairingInfo>,
) {
    @Composable
    fun WifiSetupContent(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        val wifiProvisioningStateValue = viewModel.wifiProvisioningState.collectAsState()
        // Remembered flag that, together with the Processing state, decides whether the screen
        // shows progress; the observer receives it as well.
        val isPasswordSentValue = remember { mutableStateOf(false) }
        val passwordValue = remember { mutableStateOf("") }
        // Restarts whenever the provisioning state changes to an unequal value, building a fresh
        // observer and invoking it once.
        LaunchedEffect(key1 = readWifiProvisioningState(wifiProvisioningStateValue)) {
            WifiProvisioningObserver(wifiProvisioningStateValue, navController, isPasswordSentValue)()
        }

        // Starts with a connecting-to-camera message until an AwaitingCameraOnlineAndOTA state
        // without signalling support picks one of the two connecting-camera messages.
        val messageId = remember { mutableIntStateOf(R.string.connecting_to_camera_progress_message) }

        val showLongText = when (val wifiProvisioningState = readWifiProvisioningState(wifiProvisioningStateValue)) {
            is CameraOnboardViewModel.WifiProvisioningState.AwaitingCameraOnlineAndOTA -> {
                if (wifiProvisioningState.supportsOnboardingSignalling) {
                    // Keyed on Unit, so navigation is launched once while this branch stays in
                    // composition, not again on each recomposition.
                    LaunchedEffect(key1 = Unit) {
                        OtaProgressNavigator(navController)()
                    }
                    false
                } else {
                    // Switch to the "taking long" message once the camera has needed a minute or more.
                    if (wifiProvisioningState.extendedTime >= Duration.ofMinutes(1)) {
                        writeIntValue(messageId, R.string.connecting_camera_taking_long_progress_message)
                        true
                    } else {
                        // Below one minute, for example at 59 seconds, the normal message is
                        // written back, so the text reverts if extendedTime drops again.
                        writeIntValue(messageId, R.string.connecting_camera_progress_message)
                        false
                    }
                }
            }
            else -> false
        }

        // isWiFiConnectFail is always false here, and the message resource id chosen above becomes
        // the network name hint.
        InputWiFiPasswordScreen(
            isInProgress = readFlagState(isPasswordSentValue) ||
                readWifiProvisioningState(wifiProvisioningStateValue) is CameraOnboardViewModel.WifiProvisioningState.Processing,
            lockedSSID = wifiConfig.value.ssid,
            networkNameHint = stringResource(readIntValue(messageId)),
            isWiFiConnectFail = false,
            onHelp = onBack,
            onConnect = PasswordSubmitHandler(viewModel, passwordValue, wifiConfig)::invoke,
            onBackNavigate = PopBackStackAction(navController),
        )
    }

    companion object {
        fun readProvisioningState(state: State<CameraOnboardViewModel.WifiProvisioningState?>): CameraOnboardViewModel.WifiProvisioningState? {
            return readWifiProvisioningState(state)
        }

        fun setFlagState(state: MutableState<Boolean>, value: Boolean) {
            writeFlagState(state, value)
        }

        fun readStringState(state: MutableState<String>): String {
            return readStringValue(state)
        }

        fun writeStringState(state: MutableState<String>, value: String) {
            writeStringValue(state, value)
        }

        fun readWifiProvisioningState(state: State<CameraOnboardViewModel.WifiProvisioningState?>): CameraOnboardViewModel.WifiProvisioningState? {
            return state.value
        }

        private fun readFlagState(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        private fun writeFlagState(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        fun readStringValue(state: MutableState<String>): String {
            return state.value
        }

        fun writeStringValue(state: MutableState<String>, value: String) {
            state.value = value
        }

        fun readIntValue(state: MutableIntState): Int {
            return state.intValue
        }

        fun writeIntValue(state: MutableIntState, value: Int) {
            state.intValue = value
        }
    }
}
