/*
 * Renders the hub setup guide screen from state that the caller owns and passes in as MutableState
 * holders: the current step, four optional device-info slots and two flags. Two flags drive the
 * overlays: the close action and the quit dialog write the pending flag, and the permission flag
 * decides whether the permission dialog is shown. The step, device slots, label and view model go
 * to the top-bar helpers and to ConstraintLayoutContent. The caller must create and remember these
 * states and the permission launcher, so they survive recomposition and can be shared with the
 * rest of the setup flow.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsInfo
import com.brabefen.luna.windowactuators.model.setup.HubSetupStep
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons

/**
 * Scaffold of the hub setup guide: a top bar with back and close actions, the
 * content of the current setup step, the quit confirmation dialog and a dialog
 * asking the user to allow the required permissions; its "Open Settings" action
 * launches the permission request again, "Close" dismisses the dialog.
 */
internal class SetupGuideContent(
    private val hubSetupStep: MutableState<HubSetupStep>,
    private val deviceInfo1: MutableState<ModuleRegisterInstructionsInfo?>,
    private val deviceInfo2: MutableState<ModuleRegisterInstructionsInfo?>,
    private val deviceInfo3: MutableState<ModuleRegisterInstructionsInfo?>,
    private val deviceInfo4: MutableState<ModuleRegisterInstructionsInfo?>,
    private val requestPending: MutableState<Boolean>,
    private val onQuit: () -> Unit,
    private val label: String,
    private val hubViewModel: WindowActuatorSetupHubViewModel,
    private val permissionRequested: MutableState<Boolean>,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, @JvmSuppressWildcards Boolean>>
) {
    /**
     * Declared as an operator so that an instance is called like a composable function, for
     * example SetupGuideContent(...)(), inside a composition.
     */
    @Composable
    operator fun invoke() {
        // The Scaffold passes the top bar's insets as paddingValues. Applying that padding before
        // fillMaxSize keeps the step content below the bar rather than under it.
        Scaffold(
            topBar = {
                PelneTroTopBar(
                    title = getTitle(hubSetupStep, deviceInfo1, deviceInfo2, deviceInfo3, deviceInfo4) ?: "",
                    navIcon = getBackIconResId(hubSetupStep),
                    onNavClick = {
                        onBackPressed(hubSetupStep)
                    },
                    actionIcon = Icons.XMARK.resId,
                    onActionClick = {
                        setRequestPending(requestPending, true)
                    }
                )
            },
            content = { paddingValues ->
                val baseModifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                ConstraintLayout(modifier = baseModifier) {
                    // Content of the current setup step
                    ConstraintLayoutContent(
                        hubSetupStep,
                        deviceInfo1,
                        deviceInfo2,
                        deviceInfo3,
                        deviceInfo4,
                        label,
                        hubViewModel
                    )
                }
                if (isRequestPending(requestPending)) {
                    // The dialog is composed only while the pending flag is true, so clearing the
                    // flag is what closes it.
                    QuitConfirmationAlertDialog.Compose(
                        QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
                        {
                            // Cancelling only clears the flag and leaves the current step and
                            // device info untouched.
                            setRequestPending(requestPending, false)
                        },
                        {
                            // Clearing the flag before onQuit runs means the dialog does not show
                            // again if this screen stays in the composition after quitting.
                            setRequestPending(requestPending, false)
                            onQuit()
                        }
                    )
                }

                if (isPermissionRequested(permissionRequested)) {
                    // Every exit (Close, dismissing outside the dialog, Open Settings) clears the
                    // flag, so the dialog closes whichever way it is left. Only the right button
                    // launches the request again with the view model's PERMISSIONS array. The
                    // caller's launcher callback receives the result map of permission to granted.
                    PelneTroAlertDialog(
                        title = stringResource(R.string.wa_dialog_allow_permissions),
                        text = stringResource(R.string.wa_dialog_allow_permissions_content),
                        leftButtonText = stringResource(R.string.all_close),
                        rightButtonText = stringResource(R.string.all_open_settings),
                        leftButtonAction = {
                            setPermissionRequested(permissionRequested, false)
                        },
                        onDismissRequest = {
                            setPermissionRequested(permissionRequested, false)
                        },
                        rightButtonAction = {
                            setPermissionRequested(permissionRequested, false)
                            permissionLauncher.launch(WindowActuatorSetupHubViewModel.PERMISSIONS)
                        }
                    )
                }
            }
        )
    }
}
