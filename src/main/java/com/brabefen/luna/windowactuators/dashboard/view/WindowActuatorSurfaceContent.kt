/*
 * Renders the actuator dashboard surface as a composable function object and runs a two-step
 * control flow through shared MutableState flags. While isSheetVisible is set, a zone selector is
 * shown; confirming a zone hides it and asks the fragment for that zone's data. The callback
 * stores a WindowControlState and a message, then raises isDialogVisible. Confirming the dialog
 * hides it and passes the stored control state and the current list data to the fragment's
 * changeWindowsState. The flags are read during composition, so writing them from callbacks is
 * what shows or hides each piece.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout

import com.brabefen.luna.windowactuators.dashboard.viewmodel.WindowActuatorDashboardViewModel
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardDataStatus
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardListData
import com.pelnetro.design.composables.card.WindowControlState
import com.pelnetro.design.theme.MainTheme

import kotlinx.coroutines.CoroutineScope

/**
 * The composable body takes no parameters, so all state and hosts arrive as constructor fields;
 * the MutableState fields are references to the caller's states, so writes made here are visible
 * to the caller.
 */
class WindowActuatorSurfaceContent(
    private val sheetState: ModalBottomSheetState,
    private val bottomSheetState: ModalBottomSheetState,
    private val dashboardStatus: MutableState<WindowActuatorDashBoardDataStatus>,
    private val isLoading: MutableState<Boolean>,
    private val isRefreshing: MutableState<Boolean>,
    private val emptyScreenType: MutableState<WindowActuatorDashboardViewModel.EmptyScreenType>,
    private val scope: CoroutineScope,
    private val fragment: WindowActuatorFragment,
    private val dashboardListData: MutableState<WindowActuatorDashBoardListData>,
    private val viewModel: WindowActuatorDashboardViewModel,
    private val titleText: MutableState<String>,
    private val snackbarHostState: SnackbarHostState,
    private val toastHostState: SnackbarHostState,
    private val errorHostState: SnackbarHostState,
    private val infoHostState: SnackbarHostState,
    private val isDialogVisible: MutableState<Boolean>,
    private val isSheetVisible: MutableState<Boolean>,
    private val messageText: MutableState<String>,
    private val controlState: MutableState<WindowControlState>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            Scaffold { paddingValues ->
                ConstraintLayout(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                        .background(MainTheme.colors.backgroundDisabled)
                ) {
                    // The dialog and sheet checks are independent, so both would be composed if
                    // both flags were true; in this class, the sheet flag is cleared before the
                    // zone-data request that can raise the dialog.
                    if (isDialogVisible.value) {
                        // On confirm the flag is cleared first, so the dialog leaves on the next
                        // recomposition; controlState.value is read at tap time, which gives the
                        // value set by the latest zone-data callback. Cancel only hides the dialog
                        // and leaves controlState unchanged.
                        fragment.WindowChangeStateDialog(
                            message = messageText.value,
                            onConfirm = {
                                isDialogVisible.value = false
                                fragment.changeWindowsState(
                                    controlState.value,
                                    viewModel,
                                    dashboardListData.value,
                                    errorHostState,
                                )
                            },
                            onCancel = {
                                isDialogVisible.value = false
                            }
                        )
                    }
                    if (isSheetVisible.value) {
                        // Zones come from the current list body's items; confirming passes the
                        // chosen zoneId and controlType on, together with the fragment's systemId
                        // and errorHostState.
                        fragment.WindowControlSelector(
                            zones = dashboardListData.value.body.items.map { it },
                            onConfirm = { zoneId, controlType ->
                                isSheetVisible.value = false
                                fragment.getZoneData(
                                    systemId = fragment.systemId,
                                    controlType = controlType,
                                    zoneId = zoneId,
                                    viewModel = viewModel,
                                    errorHostState = errorHostState
                                ) { data, message ->
                                    controlState.value = data
                                    // Within this class only this callback raises the dialog flag,
                                    // so the dialog appears only after getZoneData reports back;
                                    // without a callback the sheet stays closed and no dialog
                                    // follows.
                                    messageText.value = message
                                    isDialogVisible.value = true
                                }
                            },
                            onCancel = {
                                isSheetVisible.value = false
                            }
                        )
                    }
                }
            }
        }
    }
}
