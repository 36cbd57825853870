/*
 * Shows the prepare step of registering an interactive credential through the shared base screen,
 * using the credential type's message and image. For a PALM credential it first checks a
 * Bluetooth-related runtime permission. A remembered dialog flag is set both on each resume and on
 * the bottom button press: a missing permission opens a dialog that can send the user to the app's
 * system settings. Otherwise the bottom button asks the view model to connect to the lock.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.getPrepareResData
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel.RegisterInteractiveCredentialViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RegisterInteractiveCredentialPrepareScreen(
    viewModel: RegisterInteractiveCredentialViewModel,
    onNavigateBack: () -> Unit = {},
    credentialType: CredentialType
) {
    val context = LocalContext.current
    // Supplies the contentMsg string resource and image passed to the base screen below.
    val resData = credentialType.getPrepareResData()

    // Before Android 12 Bluetooth access is covered by the location permission
    val bluetoothPermission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        android.Manifest.permission.ACCESS_FINE_LOCATION
    } else {
        android.Manifest.permission.BLUETOOTH_CONNECT
    }
    // Only the grant status is read here; this screen never launches the runtime request itself
    // and relies on the settings dialog instead.
    val permissionState = rememberPermissionState(bluetoothPermission)

    var isPermissionDialogShown = remember { mutableStateOf(false) }

    if (isPermissionDialogShown.value) {
        // Every action clears the flag so the dialog closes; only the right button goes on to open
        // settings.
        PelneTroAlertDialog(
            title = stringResource(R.string.bluetooth_permission_dialog_title),
            text = stringResource(R.string.bluetooth_permission_dialog_message),
            leftButtonText = stringResource(R.string.all_cancel),
            rightButtonText = stringResource(R.string.open_settings),
            leftButtonAction = {
                isPermissionDialogShown.value = false
            },
            rightButtonAction = {
                isPermissionDialogShown.value = false
                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // A package-scheme URI holding this app's package name selects which app's
                    // details page opens.
                    data = Uri.fromParts("package", context.packageName, null)
                }
                context.startActivity(intent)
            },
            onDismissRequest = {
                isPermissionDialogShown.value = false
            }
        )
    }

    // Re-checked on every resume, so coming back from settings with the permission granted hides
    // the dialog, while a still-missing grant shows it again; non-PALM types never show it.
    DisposableEffectWithLifecycle(onResume = {
        val showPermissionDialog = credentialType == CredentialType.PALM && !permissionState.status.isGranted

        isPermissionDialogShown.value = showPermissionDialog
    })

    RegisterInteractiveCredentialBaseScreen(
        showBackIcon = true,
        onBackClick = onNavigateBack,
        informationMessage = stringResource(resData.contentMsg),
        imageRes = resData.image,
        onBottomClick = {
            if (credentialType == CredentialType.PALM && !permissionState.status.isGranted) {
                // connectLock is skipped until the permission is granted.
                isPermissionDialogShown.value = true
            } else {
                isPermissionDialogShown.value = false
                viewModel.connectLock()
            }
        },
        viewModel = viewModel,
        credentialType = credentialType,
    )
}
