/*
 * Runs the lock's Wi-Fi setup through an already registered remote device as a four-step Compose
 * navigation flow: pick a device, connect the lock to it, optionally test signals, then show a
 * completion screen. Route strings carry the device id, serial, encoded product image URL and
 * completion message id from step to step. The remote device id and serial are passed as plain
 * path segments, while the image URL is URL-encoded before it goes into a route. The caller's
 * ChooseWifiOptionViewModel supplies the device list and the lock id that each step's view model
 * is created with.
 */
package com.brabefen.luna.ui.setup.lock.wifiSetup

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.LockConnectToRemoteDeviceViewModel
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.LockConnectToRemoteDeviceViewModelFactory
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.ui.setup.chooseWifi.viewmodel.ChooseWifiOptionViewModel
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.TestSignalViewModel
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.TestSignalViewModelFactory
import com.brabefen.luna.ui.setup.setupWifi.testSignalsGraph
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.pelnetro.design.composables.PelneTroParagraphMediumText

/**
 * Hosts the whole flow; onSuccess fires only from the completion screen's button, while
 * onDismissSetup can be reached from every step.
 */
@Composable
fun ConnectExistingRemoteDeviceNavHost(
    viewModel: ChooseWifiOptionViewModel,
    onSuccess: () -> Unit,
    onGetHelp: () -> Unit,
    onBackPressed: () -> Unit,
    onDismissSetup: () -> Unit,
) {

    // Owns the outer back stack, which starts at the device list, so popping from the connecting
    // step returns to the list.
    val navController = rememberNavController()
    NavHost(
        navController = navController,
        startDestination = "LIST_EXISTING_REMOTE_DEVICE",
        Modifier.safeDrawingPadding()
    ) {

        defaultTransitionComposable(route = "LIST_EXISTING_REMOTE_DEVICE") {
            ExistingRemoteDeviceScreen(
                viewModel = viewModel,
                onBackPressed = onBackPressed,
                onDismissSetup = onDismissSetup,
                onSelected = { id, serial ->
                    navController.navigate("CONNECTING/${id}/${serial}")
                }
            )
        }

        // Both arguments are required path segments, so an id or serial containing a slash would
        // not match this route.
        defaultTransitionComposable(
            route = "CONNECTING/{REMOTE_DEVICE_ID}/{REMOTE_DEVICE_SERIAL}",
            arguments = listOf(
                navArgument("REMOTE_DEVICE_ID") { type = NavType.StringType },
                navArgument("REMOTE_DEVICE_SERIAL") { type = NavType.StringType }
            )
        ) { backStackEntry ->

            val remoteDeviceId: String? = backStackEntry.arguments?.getString("REMOTE_DEVICE_ID")

            val remoteDeviceSerial: String? =
                backStackEntry.arguments?.getString("REMOTE_DEVICE_SERIAL")

            // The lock id comes from the parent view model, so this step connects that same lock
            // to the chosen remote device.
            val lockToConnectWifiViewModel: LockConnectToRemoteDeviceViewModel =
                hiltViewModel(creationCallback = { factory: LockConnectToRemoteDeviceViewModelFactory ->
                    factory.create(viewModel.lockId)
                })

            // Runs during composition, so the selection is set again on every recomposition of
            // this destination.
            lockToConnectWifiViewModel.setSelectRemoteDeviceIdAndType(
                remoteDeviceId,
                remoteDeviceSerial
            )

            // Looks up the image for the remote device by its serial; the URL it yields is handed
            // back through onConnected.
            val productImageUrlModel: DeviceResourceViewModel =
                hiltViewModel(creationCallback = { factory: DeviceResourceViewModelFactory ->
                    factory.create(serialNumber = remoteDeviceSerial)
                })

            // onConnected reports whether signal testing is enabled, the product image URL and the
            // string resource id for the completion text.
            ConnectExistingRemoteDeviceScreen(
                connectToRemoteDeviceViewModel = lockToConnectWifiViewModel,
                deviceResourceViewModel = productImageUrlModel,
                onConnected = { hasTestSignalsEnabledByFeatureFlag, productImageUrl, completeMsgId ->
                    val imgUrl = Uri.encode(productImageUrl)
                    if (hasTestSignalsEnabledByFeatureFlag) {
                        navController.navigate("TEST_SIGNAL/${remoteDeviceId}/${remoteDeviceSerial}/${imgUrl}/${completeMsgId}")
                    } else {
                        // Without signal testing the flow goes straight to the completion screen,
                        // skipping the test-signal destination.
                        navController.navigate("COMPLETED/${imgUrl}/${completeMsgId}")
                    }
                },
                onGetHelp = onGetHelp,
                onTryAgain = { navController.popBackStack() },
                onDismissSetup = onDismissSetup,
            )
        }

        // Receives the id and serial again because the test-signal view model needs them to
        // describe the connected device.
        defaultTransitionComposable(
            route = "TEST_SIGNAL/{REMOTE_DEVICE_ID}/{REMOTE_DEVICE_SERIAL}/{PRODUCT_IMG_URL}/{CONNECTED_MESSAGE_ID}",
            arguments = listOf(
                navArgument("REMOTE_DEVICE_ID") { type = NavType.StringType },
                navArgument("REMOTE_DEVICE_SERIAL") { type = NavType.StringType },
                navArgument("PRODUCT_IMG_URL") { type = NavType.StringType },
                navArgument("CONNECTED_MESSAGE_ID") { type = NavType.IntType }
            )
        ) { backStackEntry ->

            val remoteDeviceId: String =
                backStackEntry.arguments?.getString("REMOTE_DEVICE_ID") ?: ""

            val remoteDeviceSerial: String =
                backStackEntry.arguments?.getString("REMOTE_DEVICE_SERIAL") ?: ""

            // Navigation hands this argument over already decoded, so it is encoded again before
            // it is placed in the COMPLETED route below.
            val imgUrl: String =
                backStackEntry.arguments?.getString("PRODUCT_IMG_URL")
                    ?.let { Uri.encode(it) } ?: ""
            // Declared as IntType in the route, so the value reaches the completion screen as a
            // resource id.
            val completeMsgId: Int? = backStackEntry.arguments?.getInt("CONNECTED_MESSAGE_ID")

            // A separate controller gives the test-signal screens their own back stack inside this
            // single outer destination.
            val navControllerTestSignal = rememberNavController()
            // Describes the connection as a BLE-local, Wi-Fi-remote device of type VENUS built
            // from the route values and the lock id, and tests only the BLE signal.
            val testSignalViewModel: TestSignalViewModel =
                hiltViewModel(creationCallback = { factory: TestSignalViewModelFactory ->
                    factory.create(
                        ConnectedDevice.BleLocalWifiRemote(
                            remoteDeviceSerial,
                            remoteDeviceId,
                            remoteDeviceId,
                            viewModel.lockId,
                            ConnectedDeviceType.VENUS
                        ),
                        true,
                        listOf(TestSignalViewModel.SIGNAL_TYPE.BLE)
                    )
                })
            NavHost(
                navController = navControllerTestSignal,
                startDestination = "TEST_SIGNAL"
            ) {
                // When testing finishes, the outer controller, not the nested one, moves on to
                // COMPLETED and reuses the image URL and message id from this route.
                testSignalsGraph(
                    navControllerTestSignal,
                    "TEST_SIGNAL",
                    testSignalViewModel,
                    { navController.navigate("COMPLETED/${imgUrl}/${completeMsgId}") },
                    onDismissSetup
                )
            }
        }

        // Reached from either the connecting step or the test-signal step, always with an image
        // URL and a message id.
        defaultTransitionComposable(
            route = "COMPLETED/{PRODUCT_IMG_URL}/{CONNECTED_MESSAGE_ID}",
            arguments = listOf(
                navArgument("PRODUCT_IMG_URL") { type = NavType.StringType },
                navArgument("CONNECTED_MESSAGE_ID") { type = NavType.IntType }
            )
        ) { backStackEntry ->
            var isQuitSetupDialogVisible: Boolean by remember {
                // Starts hidden; the close icon shows the dialog and Cancel hides it again.
                mutableStateOf(false)
            }
            // Navigation has already decoded this value, so it is handed to ProductImage as is.
            val imgUrl: String = backStackEntry.arguments?.getString("PRODUCT_IMG_URL") ?: ""
            // The message id chosen by the connecting step, which selects the completion text.
            val completeMsgId: Int? = backStackEntry.arguments?.getInt("CONNECTED_MESSAGE_ID")
            val title: String = stringResource(R.string.universal_setup_wifi_title)
            SingleButtonInformationScreen(
                title = title,
                showCloseIcon = true,
                showBackIcon = false,
                primaryButtonText = stringResource(id = R.string.all_continue),
                onPrimaryClick = onSuccess,
                onCloseClick = { isQuitSetupDialogVisible = true },
                information = { modifier ->
                    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                        // If no message id is available, the generic bridge-success string is
                        // shown instead.
                        PelneTroParagraphMediumText(
                            modifier = Modifier.align(Alignment.Center),
                            text = stringResource(completeMsgId ?: R.string.setup_bridge_successfully),
                            textAlign = TextAlign.Start,
                        )
                    }
                },
                image = { ProductImage(imageUrl = imgUrl) }
            )
            // Quitting at this point uses the after-registration dialog type and hands the
            // decision to onDismissSetup; Continue instead calls onSuccess.
            if (isQuitSetupDialogVisible) {
                QuitConfirmationAlertDialog.Compose(
                    type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
                    onCancel = { isQuitSetupDialogVisible = false },
                    onQuit = onDismissSetup,
                )
            }
            // Back presses are ignored on the completed screen
            BackHandler { }
        }

    }
}
