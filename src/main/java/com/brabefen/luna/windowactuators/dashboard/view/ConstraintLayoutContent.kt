/*
 * Builds the dashboard body inside a ConstraintLayout on each composition. A full-size column
 * shows one screen chosen by the data status, and a second column stacks four snackbar hosts and
 * an optional update banner. A window-control modal can be centered on the parent, and two modal
 * bottom sheets cover the rest. Values come from MutableState objects read through
 * WindowActuatorFragment helpers, and callbacks are small action objects bound to the view model,
 * fragment or coroutine scope.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.brabefen.luna.R
import com.brabefen.luna.windowactuators.dashboard.viewmodel.WindowActuatorDashboardViewModel
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardDataStatus
import com.pelnetro.design.composables.banner.PelneTroInformationBanner
import com.pelnetro.design.composables.card.PelneTroWindowControlModal
import com.pelnetro.design.composables.card.WindowControlState
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.composables.SmartResSnackBarHost

/**
 * There are two separate sheet states: sheetState drives the BottomSheetContent sheet and the
 * sheet actions of the success and empty screens, while bottomSheetState drives the options sheet.
 */
internal class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val changedFlags: Int,
    private val onLayoutChanged: () -> Unit,
    private val sheetState: ModalBottomSheetState,
    private val bottomSheetState: ModalBottomSheetState,
    private val dataStatus: MutableState<WindowActuatorDashBoardDataStatus>,
    private val supportOmni2State: MutableState<Boolean>,
    private val bottomSheetVisibleState: MutableState<Boolean>,
    private val emptyScreenType2State: MutableState<WindowActuatorDashboardViewModel.EmptyScreenType>,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val fragment: WindowActuatorFragment,
    private val dataListState: MutableState<List<WindowActuatorGroup>>,
    private val viewModel: WindowActuatorDashboardViewModel,
    private val accessTimeState: MutableState<Long>,
    private val snackbarHostState: SnackbarHostState,
    private val warningSnackbarHostState: SnackbarHostState,
    private val infoSnackbarHostState: SnackbarHostState,
    private val infoSnackbarHostState2: SnackbarHostState,
    private val ownerFlagState: MutableState<Boolean>,
    private val modalVisibleState: MutableState<Boolean>,
    private val selectedTitleState: MutableState<String>,
    private val windowControlState: MutableState<WindowControlState>
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        val layoutScope = scope
        // This is taken before any constraints are declared, so the check at the end can tell
        // whether this pass changed the helpers.
        val helpersHashCode = scope.helpersHashCode
        // Clears what the previous pass left in the reused scope before new references and
        // constraints are declared.
        layoutScope.reset()
        val refs = layoutScope.createRefs()
        val (statusTextRef, snackbarRef, buttonRef) = refs
        val statusModifier = Modifier.fillMaxSize()
        // The status is read once here to choose the screen; the banner check below reads it
        // again.
        val status =
            WindowActuatorFragment.getDataStatus(dataStatus)
        Column(
            modifier = scope.run { statusModifier.constrainAs(statusTextRef, StatusContentConstraint) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each listed status shows exactly one screen, for example EMPTY shows EmptyScreen;
            // any other status falls to the empty else branch and leaves the column blank.
            when (status) {
                WindowActuatorDashBoardDataStatus.LOADING -> {
                    LoadingScreen()
                }
                WindowActuatorDashBoardDataStatus.SUCCESS -> {
                    val visibleState = bottomSheetVisibleState
                    val listState = dataListState
                    SuccessContent(
                        WindowActuatorFragment.isBottomSheetVisible(visibleState),
                        WindowActuatorFragment.getDataList(listState),
                        SuccessContentSheetAction(coroutineScope, bottomSheetVisibleState, sheetState),
                        SuccessContentListAction(viewModel, dataListState)
                    )
                }
                WindowActuatorDashBoardDataStatus.EMPTY -> {
                    val emptyVisibleState =
                        bottomSheetVisibleState
                    val emptyTypeState =
                        emptyScreenType2State
                    // The third argument is true only when the empty type equals
                    // ONLY_SUPPORT_WINDOW_ACTUATOR. The options action gets the type state itself
                    // together with the options sheet state.
                    EmptyScreen(
                        WindowActuatorFragment.isBottomSheetVisible(emptyVisibleState),
                        WindowActuatorFragment.getEmptyScreenType2(emptyTypeState),
                        WindowActuatorFragment.getEmptyScreenType2(emptyTypeState) ==
                            WindowActuatorDashboardViewModel.EmptyScreenType.ONLY_SUPPORT_WINDOW_ACTUATOR,
                        EmptyScreenSheetAction(coroutineScope, bottomSheetVisibleState, sheetState),
                        EmptyScreenOptionsAction(coroutineScope, fragment, emptyScreenType2State, bottomSheetState)
                    )
                }
                WindowActuatorDashBoardDataStatus.NO_ACCESS -> {
                    NoAccessScreen(WindowActuatorFragment.getAccessTime(accessTimeState))
                }
                WindowActuatorDashBoardDataStatus.ERROR -> {
                    ErrorScreen()
                }
                WindowActuatorDashBoardDataStatus.OFFLINE -> {
                    OfflineScreen(WindowActuatorFragment.getSupportOmni2(supportOmni2State))
                }
                else -> {}
            }
        }
        // Snackbars and the banner sit in their own constrained column, composed after the status
        // column.
        val snackbarModifier = scope.run { Modifier.constrainAs(snackbarRef, SnackbarColumnConstraint) }
        Column(
            modifier = snackbarModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // All four hosts share one Box aligned to the top start, so their snackbars take the
            // same spot. Only the warning host and the two info hosts pass an icon.
            Box(modifier = Modifier, contentAlignment = Alignment.TopStart, propagateMinConstraints = false) {
                SmartResSnackBarHost(snackbarHostState)
                SmartResSnackBarHost(warningSnackbarHostState, Icons.EXCLAMATION_TRIANGLE)
                SmartResSnackBarHost(infoSnackbarHostState, Icons.INFO_CIRCLE)
                SmartResSnackBarHost(infoSnackbarHostState2, Icons.INFO_CIRCLE)
            }
            // The banner needs all three conditions: status SUCCESS or EMPTY, the owner flag set,
            // and the bottom sheet visibility flag set. For example, EMPTY with the owner flag
            // true but visibility false shows nothing.
            if ((WindowActuatorFragment.getDataStatus(dataStatus) == WindowActuatorDashBoardDataStatus.SUCCESS ||
                    WindowActuatorFragment.getDataStatus(dataStatus) == WindowActuatorDashBoardDataStatus.EMPTY) &&
                WindowActuatorFragment.getOwnerFlag(ownerFlagState) &&
                WindowActuatorFragment.isBottomSheetVisible(bottomSheetVisibleState)
            ) {
                PelneTroInformationBanner(
                    title = stringResource(id = R.string.all_update_available),
                    rightButtonText = stringResource(id = R.string.all_update_button),
                    onClickRightButton = OpenOtaUpdateAction(fragment)
                )
            }
        }
        // The modal, and with it the constraint on buttonRef, exists only while the modal
        // visibility state is true.
        if (WindowActuatorFragment.getModalVisible(modalVisibleState)) {
            // Done sends the chosen operation through WindowControlOperationAction, close goes
            // through closeOperationDialog, and dismiss uses GoSettingsAction. showConfirmIcon
            // reuses the bottom sheet visibility flag.
            PelneTroWindowControlModal(
                modifier = scope.run { Modifier.constrainAs(buttonRef, CenterToParentConstraint) },
                title = WindowActuatorFragment.getSelectedTitle(selectedTitleState),
                state = WindowActuatorFragment.getWindowControlState(windowControlState),
                showConfirmIcon = WindowActuatorFragment.isBottomSheetVisible(bottomSheetVisibleState),
                onDone = WindowControlOperationAction(viewModel, windowControlState),
                onClose = CloseOperationDialogReference(viewModel, fragment, modalVisibleState),
                onDismiss = GoSettingsAction(viewModel)
            )
        }
        // The first sheet shows BottomSheetContent, driven by sheetState, over ShowSheetReference.
        ModalBottomSheetLayout(
            sheetContent = { BottomSheetContent(fragment, coroutineScope, sheetState) },
            sheetState = sheetState,
            content = { ShowSheetReference(sheetState, coroutineScope) }
        )
        // The second sheet is driven by bottomSheetState for the options. Its content,
        // BackHandlerContent, is given sheetState, the first sheet's state, not bottomSheetState.
        ModalBottomSheetLayout(
            sheetContent = { SheetOptionsContent(coroutineScope, bottomSheetState, fragment) },
            sheetState = bottomSheetState,
            content = { BackHandlerContent(sheetState, coroutineScope) }
        )
        // A differing hash means this pass changed the layout helpers; only then is
        // onLayoutChanged called.
        if (scope.helpersHashCode != helpersHashCode) {
            onLayoutChanged()
        }
    }
}
