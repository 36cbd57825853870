/*
 * Gates a device feature behind runtime permissions by mapping the feature type to a permission
 * list and tracking its grant state through Accompanist. Each time the screen resumes with any
 * permission missing, an alert that cannot be dismissed by back press or outside taps appears. Its
 * main button either launches the system request or, once a request has returned and no rationale
 * is due, opens the app settings. When every permission is granted, the alert hides and onGranted
 * runs; the other button hides it and calls onDismiss.
 */
package com.brabefen.luna.ui.common

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.ui.main.house.PermissionDelegate
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.openAppSettings
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.pelnetro.design.composables.alerts.PelneTroAlert

@Composable
@ExperimentalPermissionsApi
fun PermissionChecking(
    permissionType: PermissionCheckingType,
    onGranted: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    val context = LocalContext.current
    val lifeCycleOwner = LocalLifecycleOwner.current
    // Set to true by the first permission result and never cleared while this composable stays
    // remembered, so it separates "not asked yet" from "asked and answered".
    val permissionRequested = remember { mutableStateOf(false) }
    val dialogVisible = remember { mutableStateOf(false) }

    // Get list of required permissions for the requested device feature.
    val permissions = getRequiredPermissions(context, permissionType)

    // Track current permission state.
    val permissionState = rememberMultiplePermissionsState(
        permissions = permissions,
        onPermissionsResult = { permissionRequested.value = true }
    )

    // Settings are offered once permissions were requested and no rationale is to be shown anymore.
    val shouldOpenSettings = remember(permissionRequested.value, permissionState.shouldShowRationale) {
        // For example, before any request this is false, so the button requests permissions; after
        // a denial where shouldShowRationale is false it becomes true, so the button opens
        // settings.
        permissionRequested.value && permissionState.shouldShowRationale.not()
    }

    // Show a permissions request dialog on resume event.
    LaunchedEffect(key1 = Unit) {
        // The block restarts on every transition into RESUMED, so returning from the settings
        // screen or from the system dialog re-checks the grant state and reshows the alert if
        // something is still missing.
        lifeCycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            if (!permissionState.allPermissionsGranted) {
                dialogVisible.value = true
            }
        }
    }

    // Once all permissions are granted, close dialog (if opened) and proceed with action callback.
    LaunchedEffect(key1 = permissionState.allPermissionsGranted) {
        // The key changes in both directions, so this check skips the revoked case; onGranted also
        // runs on first composition when everything is already granted.
        if (permissionState.allPermissionsGranted) {
            dialogVisible.value = false
            onGranted()
        }
    }

    if (dialogVisible.value) {
        // With back press and outside taps not dismissing, only the two buttons close the dialog.
        PelneTroAlert(
            icon = permissionType.icon,
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            title = permissionType.titleId?.let { stringResource(id = it) },
            text = permissionType.contentId?.let { stringResource(id = it) },
            secondButtonText = if (shouldOpenSettings) {
                stringResource(R.string.open_settings)
            } else {
                stringResource(R.string.all_allow_permissions)
            },
            firstButtonText = permissionType.secondaryButtonTextId?.let { stringResource(id = it) },
            onSecondButtonClick = {
                dialogVisible.value = false

                // If permission was denied, open device settings; otherwise, request permissions.
                if (shouldOpenSettings) context.openAppSettings() else permissionState.launchMultiplePermissionRequest()
            },
            onFirstButtonClick = {
                dialogVisible.value = false
                onDismiss()
            }
        )
    }
}

private fun getRequiredPermissions(
    context: Context,
    permissionType: PermissionCheckingType
) = when (permissionType) {
    is PermissionCheckingType.CameraScanQR,
    is PermissionCheckingType.TakePhoto,
    is PermissionCheckingType.TakeHousePhoto -> {
        // All three camera-based types share one single-permission list, built by Compatibility.
        listOf(Compatibility.getCameraPermission())
    }
    is PermissionCheckingType.WifiScanning -> {
        PermissionDelegate.wifiScanningPermissions(context)
    }
    is PermissionCheckingType.Bluetooth,
    is PermissionCheckingType.HomeBluetooth -> {
        PermissionDelegate.blePermissions(context)
    }
    is PermissionCheckingType.ChoosePhoto,
    is PermissionCheckingType.ChooseHousePhoto -> {
        Compatibility.getReadMediaImagePermissionList(context)
    }
}
