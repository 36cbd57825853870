/*
 * Shows the security areas linked to an integration and lets the user disconnect them, switching
 * the whole screen between a list, a progress view and an error view according to
 * deleteIntegrationState. The state of the delete call belongs to the caller: this screen only
 * starts it through deleteIntegration and reports back through the reset callbacks. A
 * LaunchedEffect watches the same state so that a success resets it and then hands control to
 * onSuccessfulDisconnect. Two local dialogs, one for disconnecting and one for leaving after an
 * error, sit outside the state switch, so either can show over any of the three views.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.alarms.model.SecurityArea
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

import com.brabefen.luna.R

/**
 * Stateless apart from the banner and dialog flags: the list, the edit button, the delete state
 * and every action come from the caller. A null integration leaves the screen usable, but
 * disconnecting then does nothing.
 */
@Composable
fun ConnectedSecurityAreasScreen(
    instructions: String,
    disconnectDevicesDialogContent: String,
    bannerColor: Int,
    isBannerVisible: Boolean,
    onNavigateBack: () -> Unit,
    onSuccessfulDisconnect: () -> Unit,
    showEditButton: Boolean,
    connectedSecurityAreas: List<SecurityArea>,
    integration: IntegrationsDto?,
    setIsEditing: (isEditing: Boolean) -> Unit,
    resetDeleteIntegrationViewState: () -> Unit,
    deleteIntegrationState: ViewModelResult<Int>?,
    deleteIntegration: (houseId: String, iotIntegrationId: String) -> Unit,
    resetCreateIntegrationViewState: () -> Unit,
) {

    // Seeded once from isBannerVisible; later changes to the parameter do not reset it because
    // remember has no key.
    val isBannerVisibleState = remember { mutableStateOf(isBannerVisible) }
    // Set to true only from the error screen's back action and cleared by either button of the
    // quit dialog.
    val isExitConfirmationDialogShown = remember { mutableStateOf(false) }
    val isDisconnectConfirmationDialogShown = remember { mutableStateOf(false) }

    // The effect restarts each time deleteIntegrationState changes. Only Success acts. Failure,
    // Processing and null are drawn by the when block further down.
    LaunchedEffect(deleteIntegrationState) {
        when (deleteIntegrationState) {
            is ViewModelResult.Success -> {
                // The Success value is cleared before the caller is told, so the caller's
                // navigation runs after the reset request.
                resetDeleteIntegrationViewState()
                onSuccessfulDisconnect()
            }
            is ViewModelResult.Failure -> {
                // Do nothing
            }
            is ViewModelResult.Processing -> {
                // Do nothing
            }
            else -> {
                // Do nothing
            }
        }
    }

    // Cancel only closes the dialog. Disconnect closes it first and then starts the delete with
    // the integration's houseId and id. If integration is null, the dialog closes and no delete is
    // started.
    if (isDisconnectConfirmationDialogShown.value) {
        PelneTroAlertDialog(
            title = stringResource(id = R.string.disconnect_devices_title),
            text = disconnectDevicesDialogContent,
            leftButtonText = stringResource(id = R.string.cancel),
            rightButtonText = stringResource(id = R.string.disconnect),
            leftButtonAction = {
                isDisconnectConfirmationDialogShown.value = false
            },
            rightButtonAction = {
                isDisconnectConfirmationDialogShown.value = false
                integration?.let { deleteIntegration(it.houseId, it.id) }
            },
        )
    }

    // Quit closes the dialog before calling onNavigateBack, so the flag is not left set if the
    // screen stays in composition.
    if (isExitConfirmationDialogShown.value) {
        PelneTroAlertDialog(
            title = stringResource(id = R.string.quit_question),
            text = stringResource(R.string.quit_integration_disconnect_devices_instructions),
            leftButtonText = stringResource(id = R.string.cancel),
            rightButtonText = stringResource(id = R.string.quit),
            leftButtonAction = {
                isExitConfirmationDialogShown.value = false
            },
            rightButtonAction = {
                isExitConfirmationDialogShown.value = false
                onNavigateBack.invoke()
            },
        )
    }

    // Processing and Failure each take over the whole screen. Any other value, including null and
    // a Success still waiting for the effect above to reset it, shows the normal list.
    when (deleteIntegrationState) {
        is ViewModelResult.Processing -> {
            // Uses a fixed title and message about disconnecting, whatever the number or kind of
            // areas being removed.
            ProgressScreen(
                title = stringResource(id = R.string.disconnecting_devices_title),
                progressMessage = stringResource(id = R.string.disconnecting_lock),
                false,
            )
        }

        is ViewModelResult.Failure -> {
            // Try again only calls resetDeleteIntegrationViewState and does not repeat the delete.
            // Back opens the quit dialog instead of navigating directly.
            ErrorScreen(
                title = stringResource(id = R.string.all_error),
                message = stringResource(id = R.string.disconnect_devices_error),
                primaryText = stringResource(id = R.string.try_again),
                showBack = true,
                showClose = false,
                showTertiary = false,
                onPrimaryClick = resetDeleteIntegrationViewState,
                onBackClick = {
                    // Ask for confirmation before leaving the screen
                    isExitConfirmationDialogShown.value = true
                },
            )
        }

        else -> {
            MainTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    Box(contentAlignment = Alignment.TopStart) {
                        // The Scaffold reserves room for the top bar and button dock. The
                        // innerPadding it passes in stops the list from running under them.
                        Scaffold(
                            topBar = {
                                PelneTroTopBar(
                                    stringResource(id = R.string.hub_settings_connected_devices),
                                    Icons.ARROW_LEFT.resId,
                                ) {
                                    // Back from the normal list navigates at once, without the
                                    // confirmation used on the error screen.
                                    onNavigateBack.invoke()
                                }
                            },
                            bottomBar = {
                                PelneTroDoubleButtonDock(
                                    topButton = {
                                        if (showEditButton) {
                                            // When showEditButton is false, the top slot of the
                                            // dock stays empty and only Disconnect is offered.
                                            PelneTroSecondaryButton(
                                                text = stringResource(
                                                    R.string.edit,
                                                ),
                                                onClick = { setIsEditing(true) },
                                            )
                                        }
                                    },
                                    botButton = {
                                        PelneTroTertiaryButton(
                                            text = stringResource(
                                                R.string.disconnect,
                                            ),
                                            onClick = {
                                                isDisconnectConfirmationDialogShown.value = true
                                            },
                                        )
                                    },
                                )
                            },
                            content = { innerPadding ->
                                LazyColumn(Modifier.padding(innerPadding)) {
                                    // A single header item holds the instructions and spacing, so
                                    // it scrolls together with the area rows.
                                    item {
                                        PelneTroVerticalSpacer28()

                                        PelneTroParagraphMediumText(
                                            text = instructions,
                                            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                                        )

                                        PelneTroVerticalSpacer20()
                                    }

                                    // Rows are keyed by areaId so that Compose keeps item identity
                                    // when the list changes. LazyColumn rejects duplicate keys, so
                                    // each areaId must appear only once in connectedSecurityAreas.
                                    items(
                                        count = connectedSecurityAreas.size,
                                        key = { index -> connectedSecurityAreas[index].areaId },
                                    ) { index ->
                                        val securityArea = connectedSecurityAreas[index]
                                        // Every row shows the same connected label. The subtitle
                                        // comes from the hub firmware area's name, not from the
                                        // security area itself.
                                        PelneTroListItem(
                                            title = securityArea.name,
                                            subtitle = securityArea.hubFirmwareAreaId.areaName,
                                            trailingTitle = stringResource(id = R.string.connected_title),
                                        )
                                    }
                                }
                            },
                        )

                        // Placed after the Scaffold in the same Box, so it is drawn on top of it
                        // at the top-start corner. Visibility follows the isBannerVisible
                        // parameter. Dismissing it stores the reported value and asks the caller
                        // to reset the create-integration state.
                        PelneTroPositiveBanner(
                            title = stringResource(id = R.string.connected_title),
                            visible = isBannerVisible,
                            backgroundColor = Color(bannerColor),
                            onDismiss = { it ->
                                isBannerVisibleState.value = it
                                resetCreateIntegrationViewState()
                            },
                        )
                    }
                }
            }
        }
    }
}
