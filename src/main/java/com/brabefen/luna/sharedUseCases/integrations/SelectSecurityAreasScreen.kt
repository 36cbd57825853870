/*
 * Shows a screen for picking security areas to connect and chooses among a load error, a
 * connecting spinner, a connect error and the selection content. The choice comes from the area
 * list, the loading flag and the view-model result. A Success result passes its id to
 * onConnectSuccess. The quit dialog flag lives only in this composable. The content composable
 * keeps the selection state and hands it to SelectSecurityAreasScreenContentLambda, whose returned
 * composable is invoked at once.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import com.brabefen.luna.alarms.data.mapper.toSecurityArea
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.MainTheme

@Composable
internal fun SelectSecurityAreasScreen(
        showDialog: Boolean,
        instructions: String,
        onBackPressed: () -> Unit,
        onConnectSuccess: (String) -> Unit,
        allAreas: List<SecurityArea>,
        onConnectClicked: (List<String>) -> Unit,
        result: ViewModelResult<IntegrationsDto>?,
        resetViewState: () -> Unit,
        isLoading: Boolean,
) {
    // Only the failure screen's primary button sets this to true, and it is remembered only while
    // this composable stays in composition.
    var showQuitDialog by remember { mutableStateOf(false) }
    // The effect is keyed on result, so it restarts only when result changes by equality. A
    // Success therefore reports its id once, not on every recomposition.
    LaunchedEffect(result) {
        if (result is ViewModelResult.Success) {
            onConnectSuccess(
                result.value.id
            )
        }
    }

    // The dialog is drawn in addition to whichever branch below is active. Confirming hides it,
    // resets the view state and then navigates back, in that order.
    if (showQuitDialog) {
        PelneTroAlertDialog(
                title = stringResource(id = R.string.quit_integration_title),
                text = stringResource(id = R.string.quit_integration_instructions),
                rightButtonText = stringResource(id = R.string.quit),
                leftButtonText = stringResource(id = R.string.cancel),
                leftButtonAction = { showQuitDialog = false },
                rightButtonAction = {
                    showQuitDialog = false
                    resetViewState()
                    onBackPressed()
                },
        )
    }

    when {
        // Branch order matters here. An empty list with no load in progress wins over Processing
        // or Failure, so both this screen's buttons lead back rather than retrying the connect.
        allAreas.isEmpty() && !isLoading -> ErrorScreen(
                title = stringResource(id = R.string.all_error),
                message = stringResource(id = R.string.error_loading_security_areas),
                showBack = true,
                showClose = false,
                showTertiary = false,
                showSecondary = false,
                primaryText = stringResource(id = R.string.try_again),
                onPrimaryClick = onBackPressed,
                onBackClick = onBackPressed,
        )

        result is ViewModelResult.Processing -> ProgressScreen(
                progressMessage = stringResource(id = R.string.connecting_devices),
                title = stringResource(id = R.string.label_connecting),
        )

        // On a connect failure, "try again" opens the quit dialog instead of retrying. The back
        // button calls resetViewState rather than onBackPressed.
        result is ViewModelResult.Failure -> ErrorScreen(
                title = stringResource(id = R.string.all_error),
                message = stringResource(id = R.string.error_connecting_devices),
                showBack = true,
                showClose = false,
                showTertiary = false,
                showSecondary = false,
                primaryText = stringResource(id = R.string.try_again),
                onPrimaryClick = {
                    showQuitDialog = true
                },
                onBackClick = resetViewState,
        )

        else -> {
            // This branch is reached for a null or Success result. It is also reached while areas
            // are still loading with an empty list, in which case the content receives isLoading
            // as true.
            SelectSecurityAreasScreenContent(
                    securityAreas = allAreas,
                    showDialog = showDialog,
                    instructions = instructions,
                    onBackPressed = onBackPressed,
                    onConnectClicked = { areas -> onConnectClicked(areas) },
                    isLoading = isLoading,
            )
        }

    }
    // The handler is registered on every branch. System back calls onBackPressed directly,
    // skipping the quit dialog and resetViewState.
    BackHandler(onBack = { onBackPressed() })
}

/**
 * Holds the selection state for the area list and renders it inside the theme and a full-size
 * surface.
 */
@Composable
internal fun SelectSecurityAreasScreenContent(
        securityAreas: List<SecurityArea>,
        selectedAreas: List<SecurityArea> = emptyList(),
        showDialog: Boolean,
        instructions: String,
        onBackPressed: () -> Unit,
        onConnectClicked: (List<String>) -> Unit,
        isLoading: Boolean,
) {
    // The state is keyed on securityAreas, so a new area list resets the selection to the ids of
    // selectedAreas, which is empty by default.
    val selectedAreaIds = remember(securityAreas) { mutableStateOf(selectedAreas.map { it.areaId }) }
    // This state is not keyed, so it is computed once and kept even if securityAreas changes
    // later. With no preselection and areas [A, B] it starts as A's id. With both lists empty it
    // starts as an empty string.
    val selectedAreaId = remember {
        mutableStateOf(
                when {
                    selectedAreas.isNotEmpty() -> selectedAreas.first().areaId
                    securityAreas.isNotEmpty() -> securityAreas.first().areaId
                    else -> ""
                }
        )
    }
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // Both state holders are passed as objects so the lambda can read and write them.
            // showDialog is passed as isEnabled, and instructions as houseId.
            SelectSecurityAreasScreenContentLambda(
                    onBackClick = onBackPressed,
                    isEnabled = showDialog,
                    onSelectionChange = onConnectClicked,
                    selectedAreaIds = selectedAreaIds,
                    selectedItem = selectedAreaId,
                    isLoading = isLoading,
                    securityAreas = securityAreas,
                    houseId = instructions,
            )()
        }
    }
}

/**
 * Previews one mock area that is also preselected.
 */
@Preview
@Composable
private fun PreviewSelectSecurityAreaScreenContent() = SelectSecurityAreasScreenContent(
        securityAreas = listOf(MockAlarmDevices.mockSecurityArea.toSecurityArea()),
        selectedAreas = listOf(MockAlarmDevices.mockSecurityArea.toSecurityArea()),
        showDialog = true,
        instructions = stringResource(id = R.string.select_security_area_instructions),
        onBackPressed = {},
        onConnectClicked = {},
        isLoading = false,
)

/**
 * The second area is a copy with areaId "123", so the preselected id matches only the first. The
 * preview shows the loading state.
 */
@Preview
@Composable
private fun PreviewSelectSecurityAreasScreenContentForLockIntegration() = SelectSecurityAreasScreenContent(
        securityAreas = listOf(MockAlarmDevices.mockSecurityArea.toSecurityArea(), MockAlarmDevices.mockSecurityArea.toSecurityArea().copy(areaId = "123")),
        selectedAreas = listOf(MockAlarmDevices.mockSecurityArea.toSecurityArea()),
        showDialog = false,
        instructions = stringResource(id = R.string.lock_integration_select_security_areas),
        onBackPressed = {},
        onConnectClicked = {},
        isLoading = true,
)

/**
 * Previews the single-area case with the home instructions text.
 */
@Preview
@Composable
private fun PreviewSelectSecurityAreasScreenContentForHome() = SelectSecurityAreasScreenContent(
        securityAreas = listOf(MockAlarmDevices.mockSecurityArea.toSecurityArea()),
        selectedAreas = listOf(MockAlarmDevices.mockSecurityArea.toSecurityArea()),
        showDialog = false,
        instructions = stringResource(id = R.string.select_security_areas_instructions_for_home),
        onBackPressed = {},
        onConnectClicked = {},
        isLoading = false,
)
