package com.brabefen.luna.alarms.hub_setup

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

/**
 * Hosts the intro, scanning and error screens, and reports scan results through the callbacks.
 */
@Composable
fun AlarmProductSelectorNavHost(
    testTag: String,
    onStart: () -> Unit,
    onStartScan: (Context) -> Unit,
    onCancelScan: () -> Unit,
    onScanError: () -> Unit,
    scanState: AlarmBleScanningState,
    onScanSuccess: (serial: String, macAddress: String) -> Unit,
    onErrorDismiss: () -> Unit,
) {
    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = "INTRO"
    ) {
        // Both the main button and back call onStart; only the alternative click starts scanning.
        defaultTransitionComposable("INTRO") {
            SingleButtonInformationScreen(
                title = stringResource(R.string.all_set_up_device),
                body = stringResource(R.string.alarm_product_selector_instructions),
                displayIcon = true,
                displayBackButton = true,
                buttonText = stringResource(R.string.all_begin_setup),
                onClick = onStart,
                onBack = onStart,
                onAlternativeClick = {
                    navController.navigate("SCANNING_FOR_ALARM")
                },
                testTag = testTag
            )
        }
        defaultTransitionComposable("SCANNING_FOR_ALARM") {
            val context = LocalContext.current
            // Keyed on Unit, so the scan starts once each time this destination enters
            // composition, not on every scanState change.
            LaunchedEffect(Unit) {
                onStartScan(context)
            }

            when (scanState) {
                is AlarmBleScanningState.Success -> {
                    // Runs once when scanState first becomes Success here; scanState.id is passed
                    // as the macAddress argument.
                    LaunchedEffect(Unit) {
                        onScanSuccess(scanState.serial, scanState.id)
                    }
                }
                is AlarmBleScanningState.Error -> {
                    LaunchedEffect(Unit) {
                        onScanError()
                        // Pushes ERROR on top, so popping back from ERROR composes this
                        // destination again and starts a new scan.
                        navController.navigate("ERROR")
                    }
                }
                else -> {
                    // Do nothing because the scanning state just isn't available yet
                }
            }

            // Drawn for every scanState, including Success and Error, until navigation leaves this
            // destination.
            ProgressScreen(
                title = stringResource(R.string.all_set_up_device),
                description = stringResource(R.string.all_scanning_for_device_progress),
                showBluetoothSvg = true,
                onButtonClick = {
                    onCancelScan()
                    onStart()
                },
                testTag = testTag,
                mustDismiss = true,
                onDismiss = {
                    onCancelScan()
                    onScanError()
                    navController.popBackStack()
                }
            )
        }
        defaultTransitionComposable("ERROR") {
            ErrorScreen(
                title = stringResource(id = R.string.all_error),
                description = stringResource(R.string.error_scanning_bluetooth_devices_description),
                showAlternativeButton = true,
                showCloseButton = false,
                buttonText = stringResource(R.string.all_try_again),
                alternativeButtonText = stringResource(R.string.all_get_help),
                onClickAction = onStart,
                onAlternativeClickAction = {
                    navController.popBackStack()
                },
                onDismiss = onErrorDismiss
            )
        }
    }
}
