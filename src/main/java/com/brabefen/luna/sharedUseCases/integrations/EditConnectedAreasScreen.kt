/*
 * Shows one of three screens chosen by the current `result`: a progress screen while processing,
 * an error screen with retry and close on failure, and otherwise the area selection content. A
 * `LaunchedEffect` calls `onSuccessCallback` when `result` becomes a Success. The local
 * `showDialog` state links the error screen and the quit confirmation: closing the error screen
 * opens the dialog, and confirming it calls `onNavigateBack`. When the user connects, the selected
 * area IDs go to `updateIntegration`, but only if `integration` is not null.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

@Composable
fun EditConnectedAreasScreen(
    allAreas: List<SecurityArea>,
    connectedAreas: List<SecurityArea>,
    result: ViewModelResult<MessageResponse>?,
    onTryAgain: () -> Unit,
    isEnabled: Boolean,
    onNavigateBack: () -> Unit,
    instructions: String,
    integration: IntegrationsDto?,
    updateIntegration: (IntegrationsDto, List<String>) -> Unit,
    onSuccessCallback: () -> Unit
) {
    // Kept across recompositions. Only the error screen's close action sets it to true, and both
    // dialog buttons set it back to false.
    val showDialog = remember { mutableStateOf(false) }

    // Because the effect is keyed on `result`, it restarts only when `result` changes. A Success
    // therefore calls `onSuccessCallback` once, not on every recomposition.
    LaunchedEffect(result) {
        when (result) {
            is ViewModelResult.Success -> {
                onSuccessCallback()
            }

            else -> {

            }
        }
    }

    // The dialog is composed together with whichever screen the `when` below selects, so it can
    // appear over the error screen.
    if(showDialog.value) {
        PelneTroAlertDialog(
            title = stringResource(id = R.string.quit_question),
            text = stringResource(id = R.string.quit_integration_disconnect_devices_instructions),
            leftButtonText = stringResource(id = R.string.cancel),
            rightButtonText = stringResource(id = R.string.quit),
            rightButtonAction = {
                showDialog.value = false
                onNavigateBack()
            },
            leftButtonAction = {
                showDialog.value = false
            }
        )
    }

    // Null, Success and any other result type all fall to the `else` branch, so the selection
    // content stays on screen while the success callback runs.
    when (result) {
        is ViewModelResult.Processing -> {
            ProgressScreen(
                title = stringResource(R.string.connecting_devices),
                progressMessage = stringResource(R.string.label_connecting),
                false
            )
        }

        is ViewModelResult.Failure -> {
            // Retry is handed to `onTryAgain`. Close does not navigate by itself; it only opens
            // the quit confirmation.
            ErrorScreen(
                title = stringResource(R.string.all_error),
                message = stringResource(R.string.error_connecting_devices),
                showBack = false,
                showClose = true,
                showTertiary = false,
                primaryText = stringResource(R.string.try_again),
                onPrimaryClick = {
                    onTryAgain()
                },
                onCloseClick = {
                    showDialog.value = true
                }
            )
        }

        else -> {
            // `isEnabled` is passed as the content's `showDialog` argument and is separate from
            // the local dialog state. `isLoading` is true while `allAreas` is empty, so an empty
            // area list shows as loading.
            SelectSecurityAreasScreenContent(
                securityAreas = allAreas,
                selectedAreas = connectedAreas,
                showDialog = isEnabled,
                instructions = instructions,
                onBackPressed = onNavigateBack,
                onConnectClicked = { selectedAreasIds ->
                    integration?.let {
                        // When `integration` is null, the connect click has no effect.
                        updateIntegration(integration, selectedAreasIds)
                    }
                },
                isLoading = allAreas.isEmpty()
            )
        }
    }
}
