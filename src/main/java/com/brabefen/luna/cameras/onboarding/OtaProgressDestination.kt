/*
 * Drives the OTA and connection progress screen from the view model's provisioning state. A
 * coroutine effect restarts whenever that state changes. It copies progress, waiting fraction,
 * connected and rebooting values into locally remembered Compose state, or navigates away on
 * Success and Failure. The screen call then reads those values, so each write triggers
 * recomposition. The companion object holds thin read and write wrappers around those state
 * holders.
 */
package com.brabefen.luna.cameras.onboarding

import com.brabefen.luna.ui.common.universal.setup.WifiFailureType
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.cameras.onboarding.screens.OtaWifiConnectProgressScreen

/**
 * Shows OTA and connection progress for the camera, with its product image. It navigates away
 * on Success or Failure.
 */
internal class OtaProgressDestination(
    private val viewModel: CameraOnboardViewModel,
    private val productImage: String,
    private val navController: NavHostController,
) {
    @Composable
    fun OtaProgressContent(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // Subscribes to the view model's state flow, so each new value recomposes this function.
        val wifiProvisioningStateValue = viewModel.wifiProvisioningState.collectAsState()
        // Stays null until a report carries OTA progress. Remembered values survive recomposition
        // but reset when this destination leaves composition.
        val otaProgressValue = remember { mutableStateOf<Int?>(null) }
        // Starts as a small nonzero fraction rather than zero, until the first
        // AwaitingCameraOnlineAndOTA state supplies a waiting time.
        val waitingTime = remember { mutableFloatStateOf(0.0001f) }
        val isNetworkRebooting = remember { mutableStateOf(false) }
        val isCameraConnected = remember { mutableStateOf(false) }
        // Keyed on the state itself, so a new, unequal state cancels the running effect and starts
        // it again with that state.
        LaunchedEffect(key1 = readWifiState(wifiProvisioningStateValue)) {
            val wifiProvisioningState = readProvisioningState(wifiProvisioningStateValue)
            when (wifiProvisioningState) {
                is CameraOnboardViewModel.WifiProvisioningState.AwaitingCameraOnlineAndOTA -> {
                    // A null progress leaves the last shown value in place rather than clearing
                    // it.
                    wifiProvisioningState.otaProgress?.let { setOtaProgress(otaProgressValue, it.toInt()) }
                    setWaitingTime(waitingTime, wifiProvisioningState.waitingTime)
                    setConnectedFlag(isCameraConnected, wifiProvisioningState.connected)
                }
                is CameraOnboardViewModel.WifiProvisioningState.Success -> {
                    navController.navigate("device_added_to_house")
                }
                is CameraOnboardViewModel.WifiProvisioningState.Failure -> {
                    handleFailure(navController, wifiProvisioningState)
                }
                // No branch here resets this flag, so it stays true for the rest of this
                // composition.
                CameraOnboardViewModel.WifiProvisioningState.Rebooting -> setRebootingFlag(isNetworkRebooting, true)
                // Init and Processing leave every displayed value unchanged.
                CameraOnboardViewModel.WifiProvisioningState.Init -> Unit
                CameraOnboardViewModel.WifiProvisioningState.Processing -> Unit
            }
        }
        // Reads the local state during composition, so the screen updates whenever the effect
        // writes a new value.
        OtaWifiConnectProgressScreen(
            productImageUrl = productImage,
            rebooting = readRebootingFlag(isNetworkRebooting),
            progress = readIntegerState(otaProgressValue),
            fraction = readFloatState(waitingTime),
            connected = readConnectedFlag(isCameraConnected),
        )
    }

    /**
     * Turns a failure into a wifi_setup_failure route. A CameraWifiProvisioningError supplies its
     * own failure type value as the path segment, and any other error falls back to
     * WIFI_OTHER_ERROR.
     */
    private fun handleFailure(navController: NavHostController, failure: CameraOnboardViewModel.WifiProvisioningState.Failure) {
        when (val error = failure.error) {
            is CameraWifiProvisioningError -> navController.navigate("wifi_setup_failure/" + error.failureType.value)
            else -> navController.navigate("wifi_setup_failure/" + WifiFailureType.WIFI_OTHER_ERROR.value)
        }
    }

    /**
     * Each helper only reads or writes the given state holder. A write is what makes readers in
     * OtaProgressContent recompose.
     */
    companion object {
        fun readProvisioningState(state: State<CameraOnboardViewModel.WifiProvisioningState?>): CameraOnboardViewModel.WifiProvisioningState? {
            return readWifiState(state)
        }

        fun setConnectedFlag(state: MutableState<Boolean>, value: Boolean) {
            writeBooleanFlag(state, value)
        }

        fun setOtaProgress(state: MutableState<Int?>, progress: Int?) {
            writeIntegerState(state, progress)
        }

        fun setWaitingTime(state: MutableFloatState, value: Float) {
            writeFloatState(state, value)
        }

        fun setRebootingFlag(state: MutableState<Boolean>, value: Boolean) {
            writeRebootingFlag(state, value)
        }

        private fun readWifiState(state: State<CameraOnboardViewModel.WifiProvisioningState?>): CameraOnboardViewModel.WifiProvisioningState? {
            return state.value
        }

        private fun readConnectedFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        private fun writeBooleanFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        fun readIntegerState(state: MutableState<Int?>): Int? {
            return state.value
        }

        fun writeIntegerState(state: MutableState<Int?>, value: Int?) {
            state.value = value
        }

        fun readFloatState(state: MutableFloatState): Float {
            return state.floatValue
        }

        fun writeFloatState(state: MutableFloatState, value: Float) {
            state.floatValue = value
        }

        private fun readRebootingFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        private fun writeRebootingFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }
    }
}
