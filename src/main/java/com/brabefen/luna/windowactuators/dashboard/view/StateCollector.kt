/*
 * Routes the latest dashboard view model result to one of three handlers on
 * WindowActuatorFragment, forwarding the Compose state holders and message strings each handler
 * needs. The function returns nothing, so any effect of a result goes through the mutable holders
 * passed down. Processing and failure touch only a few of them, while success receives most.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.dashboard.viewmodel.WindowActuatorDashboardViewModel
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardDataStatus
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardListData
import com.pelnetro.design.composables.card.WindowControlState
import kotlinx.coroutines.CoroutineScope
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Top-level and private to this file, its entries carry the name WindowActuatorFragment rather
 * than this file's.
 */
private val logger: Logger = LoggerFactory.getLogger("WindowActuatorFragment")

/**
 * Passes the current view model result to the processing, success or failure handler.
 */
suspend fun CoroutineScope.collectState(
    value: State<ViewModelResult<WindowActuatorDashboardViewModel.ViewState>?>,
    PROCESSING: String,
    dataState: MutableState<WindowActuatorDashBoardDataStatus?>,
    RELOAD_STATE: MutableState<WindowControlState>,
    fragment: WindowActuatorFragment,
    viewModel: WindowActuatorDashboardViewModel,
    SUCCESS: String,
    FAIL: String,
    onFetchDataSuccess: MutableState<Boolean>,
    onFetchDataFailed: MutableState<Boolean>,
    showEmptyScreen: MutableState<Boolean>,
    screenType: MutableState<WindowActuatorDashboardViewModel.EmptyScreenType>,
    isFirstTime: MutableState<Boolean>,
    SHOW_SKELETON: MutableState<Boolean>,
    lastSelected: MutableState<Array<String>>,
    showWidgetList: MutableState<Boolean>,
    widgetListState: MutableState<WindowActuatorDashBoardListData>,
    MANUAL: String,
    TAB_SELECT_FAILURE: String,
    snackbarTextState: MutableState<String>,
    showSnackbar: MutableState<Boolean>,
    TAB_AUTO_SELECT_FAILURE: String,
    WRONG_PARAMETERS: String,
    text: MutableState<String>,
    SHOW_FAILED: MutableState<Boolean>,
    menuIndicator: MutableState<String>,
    SERVICE_NOT_AVAILABLE: String,
    FETCH_FAILED: String,
    failureMessage: MutableState<String>,


    ) {
    // getViewStateResult reads the observed value, and the branches below narrow it by smart cast
    // so each handler receives the typed result.
    val state =
        WindowActuatorFragment.getViewStateResult(value)
    when (state) {
        is ViewModelResult.Processing -> {
            logger.debug("Processing")
            // This branch passes only the processing label, the data status, the reload state and
            // the result itself.
            WindowActuatorFragment.handleProcessing(
                PROCESSING,
                dataState,
                RELOAD_STATE,
                state
            )
        }

        is ViewModelResult.Success -> {
            // Success takes the fragment and view model as well as the listing, selection,
            // snackbar and failure-display holders, and gets the reload state too, so every branch
            // can update it.
            WindowActuatorFragment.handleSuccess(
                fragment,
                viewModel,
                SUCCESS,
                FAIL,
                onFetchDataSuccess,
                onFetchDataFailed,
                dataState,
                showEmptyScreen,
                screenType,
                isFirstTime,
                SHOW_SKELETON,
                lastSelected,
                showWidgetList,
                widgetListState,
                MANUAL,
                TAB_SELECT_FAILURE,
                snackbarTextState,
                showSnackbar,
                TAB_AUTO_SELECT_FAILURE,
                WRONG_PARAMETERS,
                text,
                SHOW_FAILED,
                RELOAD_STATE,
                menuIndicator,
                state
            )
        }

        is ViewModelResult.Failure -> {
            // Logging comes before handling, so the error is recorded even if handleFailure
            // throws.
            logger.error("view model fail ${state.error}")
            // Only the error is passed, not the whole result, together with the two failure labels
            // and the holder for the shown message.
            WindowActuatorFragment.handleFailure(
                SERVICE_NOT_AVAILABLE,
                FETCH_FAILED,
                dataState,
                RELOAD_STATE,
                failureMessage,
                state.error
            )
        }
    }
}
