/*
 * Shows the devices and users linked to an integration and lets the user disconnect them. The view
 * model's delete state decides what is drawn. Processing shows a progress screen, Failure shows an
 * error screen, and every other value shows the list. Pressing Disconnect opens a confirmation
 * dialog, and confirming asks the view model to delete the integration. When Success arrives, an
 * effect consumes it and reports it to the caller. From the error screen, the close action opens a
 * quit dialog that resets the delete state and navigates back.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * The caller supplies the list content, the instruction text and the banner setup. deviceId and
 * the optional userId are used only to look up which integration to delete.
 */
@Composable
internal fun ConnectedDevicesScreen(
    viewModel: SharedUseCasesViewModel,
    disconnectDevicesInstructions: String,
    disconnectDevicesDialogContent: String,
    color: Int,
    bannerVisible: Boolean,
    onBackPressed: () -> Unit,
    onEdit: () -> Unit,
    onSuccessfulDisconnect: () -> Unit,
    connectedDevices: List<AAEDevice>,
    deviceId: String,
    userId: String? = null,
    connectedUsers: List<IntegrationUser>,
) {
    // remember has no key, so bannerVisible only sets the starting value. Later changes to the
    // parameter are ignored, and only the banner's onDismiss changes this state afterwards.
    val bannerVisibleState = remember { mutableStateOf(bannerVisible) }
    val showQuitDialog = remember { mutableStateOf(false) }
    val showDisconnectDialog = remember { mutableStateOf(false) }
    val isDeleting = remember { mutableStateOf(false) }
    val showErrorDialog = remember { mutableStateOf(false) }

    // collectAsState recomposes the screen each time the view model emits a new delete state. Both
    // the effect below and the rendering branch read this value.
    val deleteState = viewModel.deleteIntegrationViewState.collectAsState()

    // Because the effect is keyed on the state value, it runs again on every change. On Success it
    // resets the view model state before calling onSuccessfulDisconnect, so that value is handled
    // once rather than left in the view model.
    LaunchedEffect(deleteState.value) {
        when (deleteState.value) {
            is ViewModelResult.Success -> {
                viewModel.resetDeleteIntegrationsViewState()
                onSuccessfulDisconnect()
            }

            else -> Unit
        }
    }

    // The Disconnect button is the only thing that opens this dialog. On confirm, the dialog
    // closes and the current IntegrationsEventBus value is read at click time, not at composition.
    // That value is passed with deviceId and userId to find the integration id, and a null result
    // is passed on as an empty string.
    if (showDisconnectDialog.value) {
        PelneTroAlertDialog(
            title = stringResource(R.string.disconnect_devices_title),
            text = disconnectDevicesDialogContent,
            leftButtonText = stringResource(R.string.cancel),
            rightButtonText = stringResource(R.string.disconnect),
            leftButtonAction = { showDisconnectDialog.value = false },
            rightButtonAction = {
                showDisconnectDialog.value = false
                isDeleting.value = true
                val integrations = IntegrationsEventBus.events.value
                viewModel.deleteIntegration(
                    houseId = viewModel.houseId,
                    integrationId = viewModel.getIntegrationIdFromDeviceId(deviceId, userId, integrations).orEmpty()
                )
            }
        )
    }

    // Only the error screen's close action opens this dialog, and it reuses the disconnect dialog
    // text. On confirm, the delete state is reset before onBackPressed runs, so the Failure value
    // is not still set when navigating back.
    if (showQuitDialog.value) {
        PelneTroAlertDialog(
            title = stringResource(id = R.string.quit_question),
            text = disconnectDevicesDialogContent,
            leftButtonText = stringResource(R.string.cancel),
            rightButtonText = stringResource(R.string.quit),
            leftButtonAction = { showQuitDialog.value = false },
            rightButtonAction = {
                showErrorDialog.value = false
                showQuitDialog.value = false
                viewModel.resetDeleteIntegrationsViewState()
                onBackPressed.invoke()
            }
        )
    }

    // Dialogs are composed above this point, so they appear over whichever branch is drawn.
    // Success falls through to the list branch until the effect above resets it.
    when (deleteState.value) {
        is ViewModelResult.Processing -> {
            ProgressScreen(
                title = stringResource(R.string.disconnecting_devices_title),
                progressMessage = stringResource(R.string.disconnecting_lock),
                false,
            )
        }

        is ViewModelResult.Failure -> {
            // Try again only resets the delete state and does not retry the deletion. That reset
            // takes the screen back to the list branch, where the user must press Disconnect
            // again.
            ErrorScreen(
                title = stringResource(R.string.all_error),
                message = stringResource(R.string.disconnect_devices_error),
                showClose = true,
                showBack = false,
                showSecondary = false,
                showTertiary = false,
                primaryText = stringResource(R.string.try_again),
                onCloseClick = {
                    showQuitDialog.value = true
                },
                onPrimaryClick = {
                    showErrorDialog.value = false
                    viewModel.resetDeleteIntegrationsViewState()
                }
            )
        }

        else -> {
            // The Box stacks the banner over the Scaffold, aligned at the top start.
            MainTheme {
                Surface(
                    modifier = Modifier.fillMaxSize()
                ) {
                    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                        Scaffold(
                            topBar = {
                                PelneTroTopBar(
                                    title = stringResource(id = R.string.hub_settings_connected_devices),
                                    Icons.ARROW_LEFT.resId,
                                    onNavClick = onBackPressed,
                                )
                            },
                            bottomBar = {
                                PelneTroDoubleButtonDock(
                                    topButton = {
                                        if (viewModel.getCameras().size > 1) {
                                            // Edit appears only when getCameras() returns more
                                            // than one entry. With a single camera, the dock shows
                                            // only the Disconnect button.
                                            PelneTroSecondaryButton(
                                                text = stringResource(id = R.string.edit),
                                                onClick = onEdit
                                            )
                                        }
                                    },
                                    botButton = {
                                        PelneTroTertiaryButton(
                                            text = stringResource(id = R.string.disconnect),
                                            onClick = { showDisconnectDialog.value = true }
                                        )
                                    }
                                )
                            }
                        ) {
                            // distinctBy keeps the first device for each id, because LazyColumn
                            // needs item keys to be unique. For example, ids [a, b, a] become [a,
                            // b]. The list is rebuilt on each recomposition of this content.
                            val connectedDevicesList =
                                connectedDevices.distinctBy { it.id }

                            // The Scaffold's content padding keeps the list clear of the top bar
                            // and the button dock.
                            LazyColumn(modifier = Modifier.padding(it)) {
                                item {
                                    PelneTroVerticalSpacer28()
                                    PelneTroParagraphMediumText(
                                        text = disconnectDevicesInstructions,
                                        modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                                    )
                                    PelneTroVerticalSpacer20()
                                }
                                // Device ids are the item keys, so rows keep their identity when
                                // the list changes.
                                items(
                                    count = connectedDevicesList.size,
                                    key = {
                                        connectedDevicesList[it].id
                                    },
                                ) {
                                    val device = connectedDevicesList[it]
                                    PelneTroListItem(
                                        title = device.name,
                                        trailingTitle = stringResource(R.string.connected_title)
                                    )
                                }
                                // Render connected users if any
                                if (connectedUsers.isNotEmpty()) {
                                    // The header wording is chosen by comparing the instruction
                                    // string with the resolved text of one resource. It switches
                                    // to the wording for particular users only when the caller
                                    // passed exactly that resource's text in the current locale.
                                    item {
                                        PelneTroVerticalSpacer28()
                                        PelneTroParagraphMediumText(
                                            text = stringResource(
                                                if (disconnectDevicesInstructions == stringResource(R.string.lock_integration_for_selected_users_lock_connected_devices))
                                                    R.string.lock_integration_when_particular_users_operate_lock_connected_devices
                                                else R.string.connected_devices_for_user
                                            ),
                                            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                                        )
                                        PelneTroVerticalSpacer20()
                                    }
                                    // User ids are used as keys without deduplication. They must
                                    // be unique among the users and must not match any device id,
                                    // since all items share one key space.
                                    items(
                                        count = connectedUsers.size,
                                        key = { connectedUsers[it].id }
                                    ) {
                                        val user = connectedUsers[it]
                                        PelneTroListItem(
                                            title = user.name,
                                            trailingTitle = stringResource(R.string.connected_title)
                                        )
                                    }
                                }
                            }
                        }

                        // The banner is drawn after the Scaffold inside the Box, so it sits on top
                        // of it. The color Int is read as a packed ARGB value, and onDismiss
                        // stores whatever visibility the banner reports.
                        PelneTroPositiveBanner(
                            title = stringResource(id = R.string.connected_title),
                            visible = bannerVisibleState.value,
                            backgroundColor = Color(color),
                            onDismiss = { bannerVisibleState.value = it }
                        )
                    }
                }
            }
        }
    }

    // System back is handled in every state, including the progress and error screens. Unlike the
    // quit dialog, it calls onBackPressed without resetting the delete state.
    BackHandler {
        onBackPressed()
    }
}
