/*
 * Runs the device Wi-Fi provisioning flow as a navigation graph that ends in signal testing. Lock
 * devices start at WIFI_SETUP and go straight to TEST_SIGNAL when setup succeeds. Other devices
 * start at BRIDGE_INTRO and pass through WIFI_CONNECTED first. Errors from the view model are
 * JSON-encoded into an ERROR route. A single showQuitAlert state lets any screen open the shared
 * quit dialog.
 */
package com.brabefen.luna.ui.setup.common.wifiProvisionV2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.TestSignalViewModel
import com.brabefen.luna.ui.setup.setupWifi.TestSignalsEventTracker
import com.brabefen.luna.ui.setup.setupWifi.WifiSetupError
import com.brabefen.luna.ui.setup.setupWifi.testSignalsGraph
import com.brabefen.luna.ui.setup.setupWifi.wifiSetupHost
import com.brabefen.luna.utils.collectOnLifecycle
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json

@Composable
fun WifiProvisionV2Host(
    viewModel: WifiProvisionV2ViewModel,
    testSignalViewModel: TestSignalViewModel,
    connectedDevice: ConnectedDevice,
    onSetupCompleted: () -> Unit,
    onSetupCanceled: () -> Unit,
    onGetHelpClicked: () -> Unit,
    onBackToHomepageClicked: () -> Unit,
    type: QuitConfirmationAlertDialog.Type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
) {
    MainTheme {
        val navController = rememberNavController()
        val showQuitAlert = remember { mutableStateOf(false) }
        // Remembered without a key, so the device type is read once and later changes to
        // connectedDevice do not change the start destination or any branch below.
        val isLockDevice = remember { connectedDevice.type == ConnectedDeviceType.LOCK}
        val startDestination = remember { if (isLockDevice) "WIFI_SETUP" else "BRIDGE_INTRO"}

        viewModel.viewEvent.collectOnLifecycle { event ->
            when(event) {
                is WifiProvisionV2ViewModel.Event.ShowError -> {
                    // The error route is opened 300 ms after the event arrives, not at once.
                    delay(300)
                    // The whole WifiSetupError travels inside the route string, so a value of "X"
                    // gives the route "ERROR/" followed by its JSON text.
                    val errorString = Json.encodeToString(WifiSetupError.serializer(), event.error)
                    navController.navigate("ERROR/$errorString")
                }
                else -> {}
            }
        }

        // Dismissing only hides the dialog. Confirming hides it and then leaves the flow: lock
        // devices go back to the homepage, and other devices cancel setup.
        if (showQuitAlert.value) {
            QuitConfirmationAlertDialog.Compose(
                type,
                { showQuitAlert.value = false },
                {
                    showQuitAlert.value = false
                    if (isLockDevice) onBackToHomepageClicked() else onSetupCanceled()
                },
            )
        }

        NavHost(
            navController = navController,
            startDestination = startDestination,
            modifier = Modifier
                .fillMaxSize()
                .background(MainTheme.colors.backgroundPrimary)
                .systemBarsPadding()
        ) {
            defaultTransitionComposable("BRIDGE_INTRO") {
                val productImageUrl = viewModel.productImageUrlFlow.collectAsStateWithLifecycle()
                val support5ghz = viewModel.support5ghzFlow.collectAsStateWithLifecycle()

                // A null image URL becomes an empty string. The same support5ghz value both
                // controls the intro content and is passed to the tracker.
                BridgeIntroScreen(
                    productImageUrl = productImageUrl.value ?: "",
                    showBridgeIntro = support5ghz.value,
                    onQuitClicked = { showQuitAlert.value = true },
                    onContinueClicked = { navController.navigate("WIFI_SETUP") },
                    onTrackingEvent = { eventTrigger ->
                        WifiProvisionV2EventTracker.handleTrackingEventBridgeIntro(
                            eventTrigger,
                            support5ghz.value
                        )
                    }
                )
            }

            // isSetupFlow is true only for lock devices, and the view model acts as the Wi-Fi
            // setup source.
            wifiSetupHost(
                isSetupFlow = isLockDevice,
                navController = navController,
                route = "WIFI_SETUP",
                wifiSetupSource = viewModel,
                onSetupCompleted = {
                    if (isLockDevice) navController.navigate("TEST_SIGNAL")
                    else navController.navigate("WIFI_CONNECTED")
                },
                onBackClicked = {
                    if (!navController.popBackStack()) {
                        // Popping fails when WIFI_SETUP is the only entry, which is the case for
                        // lock devices. Then setup is canceled, even for a lock, unlike the quit
                        // paths, which send locks to the homepage.
                        onSetupCanceled()
                    }
                },
                onQuitClicked = { showQuitAlert.value = true },
                onGetHelpClicked = onGetHelpClicked,
                onBackToHomepageClicked = onBackToHomepageClicked
            )

            // This screen is only reached from WIFI_SETUP by devices that are not locks.
            defaultTransitionComposable("WIFI_CONNECTED") {
                WifiConnectedScreen(
                    productImageUrl = viewModel.productImageUrlFlow.collectAsStateWithLifecycle().value ?: "",
                    onContinueClicked = { navController.navigate("TEST_SIGNAL") },
                    onTrackingEvent = { eventTrigger ->
                        WifiProvisionV2EventTracker.handleTrackingEventWifiConnected(eventTrigger)
                    }
                )
            }

            // Finishing the signal tests ends the whole setup through onSetupCompleted. Signal
            // tracking events are sent only for devices that are not locks.
            testSignalsGraph(
                navController = navController,
                route = "TEST_SIGNAL",
                viewModel = testSignalViewModel,
                onCompleted = onSetupCompleted,
                onQuit = { if (isLockDevice) onBackToHomepageClicked() else onSetupCanceled() },
                quitSetupType = type,
                onTrigger = { trigger, signalType, result ->
                    if (!isLockDevice) TestSignalsEventTracker.handleTrackingEventForBridge(trigger, signalType, result)
                }
            )
        }
    }
}
