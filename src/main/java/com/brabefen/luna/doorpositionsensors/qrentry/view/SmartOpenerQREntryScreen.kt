/*
 * Shows a setup prompt with a product image fetched from the device-resource view model, and asks
 * the user to confirm before leaving. SmartOpenerQREntryScreen keeps the dialog flag and image URL
 * as state and hands them to the stateless SmartOpenerQREntryContent. It calls onClose only after
 * the user picks Quit in the alert.
 */
package com.brabefen.luna.doorpositionsensors.qrentry.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.alerts.PelneTroAlert

@Composable
fun SmartOpenerQREntryScreen(
    deviceResourceViewModel: DeviceResourceViewModel,
    onSetupDevice: () -> Unit,
    onClose: () -> Unit,
) {
    var showQuitDialog by remember { mutableStateOf(false) }

    // observeAsState yields null until the first emission. Loading or error results leave
    // productImage unchanged.
    val deviceResourceUDIDLiveData =
        deviceResourceViewModel.getResourceByUDIDorSerialNumber(
            udid = UniversalDeviceId.SAHARA.value,
            serialNumber = null,
        ).observeAsState()

    // rememberSaveable keeps the last loaded URL across configuration changes. A missing
    // mainImageUrls or productImage falls back to an empty string.
    var productImage by rememberSaveable { mutableStateOf("") }

    (deviceResourceUDIDLiveData.value as? ViewModelResult.Success)?.let { deviceResource ->
        productImage = (deviceResource.value as DeviceResourcesResponse).mainImageUrls?.productImage ?: ""
    }

    // This lambda is passed as the close-icon handler, so the close icon opens the confirmation
    // alert instead of calling onClose directly.
    val setupDevice = { showQuitDialog = true }
    val backPress = { showQuitDialog = true }

    SmartOpenerQREntryContent(
        message = productImage,
        onSetup = onSetupDevice,
        onClose = setupDevice,
    )

    // While this screen is composed, the system back press is intercepted and opens the same
    // alert.
    BackHandler(onBack = backPress)

    // Nothing more to show while the quit dialog is hidden.
    if (!showQuitDialog) return

    // Cancel only hides the alert. Quit hides it and then calls onClose.
    PelneTroAlert(
        title = stringResource(id = R.string.all_quit_setup_title),
        text = stringResource(id = R.string.all_quit_setup_content),
        firstButtonText = stringResource(id = R.string.all_cancel),
        secondButtonText = stringResource(id = R.string.all_quit),
        onFirstButtonClick = { showQuitDialog = false },
        onSecondButtonClick = {
            showQuitDialog = false
            onClose()
        },
    )
}

@Composable
fun SmartOpenerQREntryContent(
    message: String,
    onSetup: () -> Unit,
    onClose: () -> Unit,
) {
    // The title and the primary button use the same string resource.
    SingleButtonInformationScreen(
        title = stringResource(id = R.string.all_set_up_device),
        infoMessage = stringResource(id = R.string.smart_opener_qr_entry_message),
        primaryButtonText = stringResource(id = R.string.all_set_up_device),
        showCloseIcon = true,
        onPrimaryClick = onSetup,
        onCloseClick = onClose,
        productImageUrl = message,
    )
}

@Composable
@Preview
fun SmartOpenerQREntryScreenPreview() {
    // The preview renders the stateless content, so it needs no view model.
    SmartOpenerQREntryContent(
        message = "",
        onSetup = { },
        onClose = { },
    )
}
