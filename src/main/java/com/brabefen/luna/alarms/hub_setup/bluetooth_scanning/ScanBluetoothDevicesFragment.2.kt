package com.brabefen.luna.alarms.hub_setup.bluetooth_scanning

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.alarms.hub_setup.QuitHubSetUpConfirmationDialog
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult

@Composable
fun ScanBluetoothDevicesScreen(
    scanBluetoothDevicesViewModel: ScanBluetoothDevicesViewModel,
    alarmSetupViewModel: AlarmDeviceSetupDataViewModel,
    onDismissSetup: () -> Unit,
    onGetHelp: () -> Unit,
    onTryAgain: () -> Unit,
    onDevicesFound: () -> Unit
) {
    val state = scanBluetoothDevicesViewModel.bleScanViewState.collectAsState()
    // Plain remember keeps the dialog flag across recompositions but resets it if the activity is
    // recreated.
    var isQuitDialogShown by remember { mutableStateOf(false) }

    // Drawn apart from the scan state, so the quit dialog can open over either the progress or the
    // error screen.
    if (isQuitDialogShown) {
        QuitHubSetUpConfirmationDialog(
            dismiss = { isQuitDialogShown = false },
            confirm = { onDismissSetup() }
        )
    }

    when (val result = state.value) {
        is ViewModelResult.Processing -> {
            ProgressScreen(
                title = stringResource(id = R.string.connecting_to_hub),
                description = stringResource(id = R.string.waiting_for_hub_to_start),
                onQuitClick = { isQuitDialogShown = true },
                imageUrl = alarmSetupViewModel.deviceResources.mainImageUrls?.productImage.orEmpty()
            )
        }
        is ViewModelResult.Success -> {
            // Called straight from composition, so both calls run again on each recomposition of
            // this branch while the state stays Success.
            alarmSetupViewModel.setAlarmIds(result.value)
            onDevicesFound()
        }
        is ViewModelResult.Failure -> {
            ErrorScreen(
                title = stringResource(id = R.string.connection_failed),
                description = stringResource(id = R.string.error_scanning_bluetooth_devices_description),
                showPrimaryButton = true,
                primaryButtonTitle = stringResource(id = R.string.try_again),
                secondaryButtonTitle = stringResource(id = R.string.get_help),
                onBackClick = { isQuitDialogShown = true },
                onPrimaryButtonClick = { onTryAgain() },
                onSecondaryButtonClick = { onGetHelp() }
            )
        }
        else -> {}
    }
}

@Preview
@Composable
fun ScanBluetoothDevicesScreenPreview() {
    ProgressScreen(
        title = stringResource(id = R.string.connecting_to_hub),
        description = stringResource(id = R.string.waiting_for_hub_to_start),
        onQuitClick = {},
        imageUrl = ""
    )
}
