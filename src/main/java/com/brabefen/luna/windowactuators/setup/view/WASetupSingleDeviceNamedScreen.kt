/*
 * Shows the device-naming step of single window-actuator setup, prefilled with the view model's
 * default name. Confirming stores the entered name on the view model, then navigates to
 * "DEVICE_REGISTER", while back pops the stack. A remembered boolean, read and written through two
 * extension helpers, controls whether a quit dialog is drawn.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.universal.setup.NameInputScreen
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupSingleDeviceViewModel

@Composable
fun WASetupSingleDeviceNamedScreen(
    activityViewModel: WindowActuatorSetupSingleDeviceViewModel,
    title: String,
    subTitle: String,
    primaryButtonText: String,
    onFinishActivity: () -> Unit,
    navController: NavController = rememberNavController(),
) {
    // Starts false, so the dialog stays hidden until the action click sets it.
    val isQuitDialogShown = remember { mutableStateOf(false) }
    NameInputScreen(
        activityViewModel.getDefaultName(),
        onActionClick = { isQuitDialogShown.setQuitDialogShown(true) },
        title = title,
        subTitle = subTitle,
        primaryButtonText = primaryButtonText,
        onPrimaryButtonClicked = { deviceName ->
            activityViewModel.currentDeviceName = deviceName
            navController.navigate("DEVICE_REGISTER")
        },
        onBackPressed = { navController.popBackStack() },
        showNavIcon = true,
    )

    // Cancel hides the dialog. Quit hides it before calling onFinishActivity.
    if (isQuitDialogShown.isQuitDialogShown()) {
        QuitConfirmationAlertDialog.Compose(
            type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
            onCancel = { isQuitDialogShown.setQuitDialogShown(false) },
            onQuit = {
                isQuitDialogShown.setQuitDialogShown(false)
                onFinishActivity()
            },
        )
    }
}

/**
 * Reading value during composition makes this composable recompose when the flag changes.
 */
fun MutableState<Boolean>.isQuitDialogShown() = this.value

/**
 * run makes this return Unit rather than the assignment.
 */
fun MutableState<Boolean>.setQuitDialogShown(value: Boolean) = run { this.value = value }
