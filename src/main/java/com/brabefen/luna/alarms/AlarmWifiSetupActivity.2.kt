package com.brabefen.luna.alarms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.devices.QuitDeviceSetUpConfirmationDialog
import com.brabefen.luna.wifi.setup.WifiSetupViewModel
import com.brabefen.luna.wifi.setup.universalWifiSetupNavHost
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

/**
 * A composable that holds the navigation for the alarm wifi setups.
 *
 * @param onBack An optional event emitted to be subscribed to.
 * @param onQuit A mandatory event emitted to be subscribed to.
 * @param model The view model that contains the data.
 */
@Composable
fun AlarmWifiNavHost(
    onBack: (() -> Unit)?,
    onQuit: () -> Unit,
    onSkip: () -> Unit,
    model: WifiSetupViewModel,
    isSetupComplete: () -> Boolean,
    quitEnabled: Boolean,
    showPermissionDialog: Boolean,
    onQuitDialogVisibilityChange: (Boolean) -> Unit,
    onPermissionDialogConfirmed: () -> Unit,
    onDone: () -> Unit
) {
    val navController = rememberNavController()
    // Kept across recompositions so the quit dialog stays open until dismissed; it starts hidden.
    val uiState = remember { mutableStateOf(false) }

    // Shows the quit confirmation dialog.
    fun toggleQuitDialog() {
        uiState.isQuitDialogShown = true
    }

    // Dismissing only clears the flag; confirming calls onQuit, so quitting from here needs that
    // second step.
    if (uiState.isQuitDialogShown) {
        QuitDeviceSetUpConfirmationDialog({ uiState.isQuitDialogShown = false }, onQuit)
    }

    if (showPermissionDialog) {
        PelneTroAlertDialog(
            title = stringResource(id = R.string.keypad_setup_permissions_title),
            message = stringResource(id = R.string.keypad_setup_permission_description_12_and_higher_declined),
            cancelBtnText = stringResource(id = R.string.cancel),
            confirmBtnText = stringResource(id = R.string.all_open_settings),
            onDismiss = {
                onQuitDialogVisibilityChange(false)
            },
            onConfirm = {
                onQuitDialogVisibilityChange(false)
                onPermissionDialogConfirmed()
            }
        )
    }

    // Keep this start destination equal to the "wifiSetup" route string passed to
    // universalWifiSetupNavHost in buildNavGraph.
    NavHost(
        navController = navController,
        startDestination = "wifiSetup",
        builder = buildNavGraph(
            navController = navController,
            model = model,
            onBack = onBack,
            onQuit = onQuit,
            onSkip = onSkip,
            quitEnabled = quitEnabled,
            toggleQuitDialog = ::toggleQuitDialog,
            onAllPermissionsGranted = onPermissionDialogConfirmed,
            isSetupComplete = isSetupComplete,
            onDone = onDone
        )
    )
}

/**
 * When quitEnabled is true, a quit request first shows the confirmation dialog. Otherwise onQuit
 * runs at once, with no prompt.
 */
private fun buildNavGraph(
    navController: NavHostController,
    model: WifiSetupViewModel,
    onBack: (() -> Unit)?,
    onQuit: () -> Unit,
    onSkip: () -> Unit,
    quitEnabled: Boolean,
    toggleQuitDialog: () -> Unit,
    onAllPermissionsGranted: () -> Unit,
    isSetupComplete: () -> Boolean,
    onDone: () -> Unit
): NavGraphBuilder.() -> Unit = {
    universalWifiSetupNavHost(
        navController,
        model,
        "wifiSetup",
        onBack,
        onQuit,
        onSkip,
        if (quitEnabled) toggleQuitDialog else onQuit,
        onAllPermissionsGranted,
        isSetupComplete,
        onDone
    )
}

/**
 * Names the Boolean state so reads and writes show intent. It is private, so it applies only
 * inside this file.
 */
private var MutableState<Boolean>.isQuitDialogShown: Boolean
    get() = value
    set(value) {
        this.value = value
    }
