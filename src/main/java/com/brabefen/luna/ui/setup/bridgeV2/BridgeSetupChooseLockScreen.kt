/*
 * Shows the bridge-setup step where the user picks one lock from a list that can mix house titles
 * and lock rows, and passes the choice, quit and help actions back to the caller.
 * BridgeSetupChooseLockScreen collects the view model's UI state and hands it, with view-model
 * methods as callbacks, to the stateless BridgeSetupChooseLockContent, which the previews also
 * drive with fixed states. The content stacks a scaffold holding the lock list, a spinner while
 * availableLocks is null, a quit dialog, and an error screen. System back is swallowed, so the
 * user can only leave through the quit or error callbacks.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.ui.setup.bridgeV2.model.AvailableLocksItem
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupChooseLockBaseItem
import com.brabefen.luna.ui.setup.bridgeV2.model.HouseTitleItem
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupChooseLockError
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupChooseLockUiState
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupChooseLockViewModel
import com.pelnetro.design.theme.MainTheme

/**
 * Connects the view model to the stateless content: selection and quit-confirmation changes go to
 * the view model, while continue, quit, help and unknown-error actions go to the caller's
 * navigation callbacks.
 */
@Composable
fun BridgeSetupChooseLockScreen(
    viewModel: BridgeSetupChooseLockViewModel,
    onContinuePressed: (selectedLockId: String) -> Unit,
    onQuit: () -> Unit,
    onGetHelp: () -> Unit,
    onUnknownErrorAction: () -> Unit,
    onTrackingEvent: ((TrackingEventTrigger) -> Unit)? = null
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and each
    // new state recomposes this function.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // The continue lambda reads uiState when it is invoked, so it uses the latest selection. If
    // selectedLockId is null, the press does nothing and onContinuePressed is never called.
    BridgeSetupChooseLockContent(
        uiState,
        onSelectLock = viewModel::getSelectLock,
        onContinuePressed = { uiState.selectedLockId?.let { onContinuePressed(it) } },
        handleQuitConfirmation = viewModel::handleQuitConfirmation,
        onQuit = onQuit,
        onGetHelp = onGetHelp,
        onUnknownErrorAction = onUnknownErrorAction,
        onTrackingEvent = onTrackingEvent
    )

    // An empty block still consumes the back event, so pressing system back neither pops this
    // screen nor shows the quit dialog.
    BackHandler { /* no-op block the normal back button */ }
}

/**
 * Holds no state of its own and renders purely from state and the callbacks, which lets the
 * previews below exercise every branch with fixed values.
 */
@Composable
private fun BridgeSetupChooseLockContent(
    state: BridgeSetupChooseLockUiState,
    onSelectLock: (BridgeSetupChooseLockBaseItem) -> Unit,
    onContinuePressed: () -> Unit,
    handleQuitConfirmation: (Boolean) -> Unit,
    onQuit: () -> Unit,
    onGetHelp: () -> Unit,
    onUnknownErrorAction: () -> Unit,
    onTrackingEvent: ((TrackingEventTrigger) -> Unit)? = null
) {
    // Resolved once and used twice, as the page-view tracking label and as the list heading, so
    // both always match.
    val pageTitle = stringResource(id = R.string.choose_device_for_bridge_title_v2)

    // PageView carries the resolved title and PageExit carries nothing. When onTrackingEvent is
    // null, as in every preview, both are skipped.
    DisposableEffectWithLifecycle(
        onCreate = {
            onTrackingEvent?.invoke(TrackingEventTrigger.PageView(pageTitle))
        },
        onDestroy = {
            onTrackingEvent?.invoke(TrackingEventTrigger.PageExit)
        }
    )

    MainTheme {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                ChooseLockTopBar(onTrackingEvent, handleQuitConfirmation)()
            },
            bottomBar = {
                ChooseLockButtonDock(onTrackingEvent, onContinuePressed, onGetHelp)()
            }
        ) { paddingValues ->
            LockListColumn(pageTitle, state, onSelectLock).composeColumn(paddingValues)
        }

        // Only null means "not loaded yet". An empty list, as in the error previews, hides the
        // spinner.
        if (state.availableLocks == null) {
            ProgressSpinnerModalDefaultText()
        }

        // Cancel asks the view model to clear the flag. Quit calls onQuit directly and does not
        // reset isShowQuitConfirmation.
        if (state.isShowQuitConfirmation) {
            QuitConfirmationAlertDialog.Compose(
                type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration,
                onCancel = { handleQuitConfirmation(false) },
                onQuit = { onQuit() }
            )
        }

        val isShowError = state.error != null
        // ErrorScreen is always composed, and isVisible alone decides whether it shows. It is
        // drawn after the dialog and spinner, so it sits above them.
        // Each error takes a different route. ALL_LOCKS_CONNECTED_ERROR calls onQuit straight
        // away, UNKNOWN_ERROR hands control to onUnknownErrorAction, and NO_AVAILABLE_LOCK_ERROR
        // stays on screen.
        LaunchedEffect(state.error) {
            // Keyed on state.error, so this block runs once for each distinct error value. Setting
            // the same error again does not run it again, and changing back to null lands in the
            // else branch.
            when (state.error) {
                BridgeSetupChooseLockError.ALL_LOCKS_CONNECTED_ERROR -> onQuit.invoke()
                BridgeSetupChooseLockError.UNKNOWN_ERROR -> onUnknownErrorAction.invoke()
                else -> {
                    // no-op
                }
            }
        }
        // ErrorScreen is always composed, and showContent alone decides whether it shows. It is
        // drawn after the dialog and spinner, so it sits above them.
        ErrorScreen(
            isVisible = true,
            showContent = isShowError,
            title = stringResource(id = R.string.dialog_title_error),
            message = state.error?.content?.let { stringResource(id = it) }.orEmpty(),
            showBack = false,
            showClose = false,
            showTertiary = false,
            showSecondary = true,
            primaryText = when (state.error) {
                // These two errors share the exit-setup label. Whatever the error, including
                // UNKNOWN_ERROR, the primary click calls handleQuitConfirmation(true) to open the
                // quit dialog.
                BridgeSetupChooseLockError.ALL_LOCKS_CONNECTED_ERROR,
                BridgeSetupChooseLockError.NO_AVAILABLE_LOCK_ERROR -> stringResource(id = R.string.all_exit_setup)

                BridgeSetupChooseLockError.UNKNOWN_ERROR -> stringResource(id = R.string.all_back_to_homepage)
                // Null can only appear while showContent is false, so the empty label is never
                // shown.
                null -> ""
            },
            secondaryText = stringResource(R.string.get_help),
            onPrimaryClick = { handleQuitConfirmation(true) },
            onSecondaryClick = onGetHelp,
        )
    }
}

/**
 * Index-based list. Each row is built by the composable that AvailableLockItemContent returns,
 * called with the LazyItemScope receiver and the row index. No keys are given, so rows are
 * identified only by their position.
 */
@Composable
internal fun AvailableLockList(
    items: List<BridgeSetupChooseLockBaseItem>,
    itemStateListener: (id: String) -> Boolean,
    onItemChosen: (item: BridgeSetupChooseLockBaseItem) -> Unit
) {
    // The top gap keeps the first row clear of whatever sits above the list.
    LazyColumn(
        modifier = Modifier.padding(top = MainTheme.dimens.spacing20)
    ) {
        items(
            count = items.size,
            itemContent = { i -> AvailableLockItemContent(items, itemStateListener, onItemChosen)(this, i) }
        )
    }
}

@Composable
@Preview(
    name = "No Available Lock",
    widthDp = 360,
    heightDp = 780
)
/**
 * Pairs an empty list with NO_AVAILABLE_LOCK_ERROR, so the spinner stays hidden and the error
 * screen shows with the exit-setup label.
 */
private fun NoAvailableLockPreview() {
    BridgeSetupChooseLockContent(
        state = BridgeSetupChooseLockUiState(
            availableLocks = emptyList(),
            error = BridgeSetupChooseLockError.NO_AVAILABLE_LOCK_ERROR
        ),
        onSelectLock = {},
        onContinuePressed = {},
        handleQuitConfirmation = {},
        onQuit = {},
        onGetHelp = {},
        onUnknownErrorAction = {}
    )
}

@Composable
@Preview(
    name = "All Locks Connected",
    widthDp = 360,
    heightDp = 780
)
/**
 * The LaunchedEffect calls the no-op onQuit here, so the error screen stays up instead of leaving.
 */
private fun AllLocksConnectedPreview() {
    BridgeSetupChooseLockContent(
        state = BridgeSetupChooseLockUiState(
            availableLocks = emptyList(),
            error = BridgeSetupChooseLockError.ALL_LOCKS_CONNECTED_ERROR
        ),
        onSelectLock = {},
        onContinuePressed = {},
        handleQuitConfirmation = {},
        onQuit = {},
        onGetHelp = {},
        onUnknownErrorAction = {}
    )
}

@Composable
@Preview(
    name = "Unknown Error",
    widthDp = 360,
    heightDp = 780
)
/**
 * Shows the back-to-homepage label. The effect's onUnknownErrorAction is a no-op here.
 */
private fun UnknownErrorPreview() {
    BridgeSetupChooseLockContent(
        state = BridgeSetupChooseLockUiState(
            availableLocks = emptyList(),
            error = BridgeSetupChooseLockError.UNKNOWN_ERROR
        ),
        onSelectLock = {},
        onContinuePressed = {},
        handleQuitConfirmation = {},
        onQuit = {},
        onGetHelp = {},
        onUnknownErrorAction = {}
    )
}

@Composable
@Preview(
    name = "Initialize",
    widthDp = 360,
    heightDp = 780
)
/**
 * Uses every constructor default. The spinner appears only if availableLocks defaults to null.
 */
private fun InitializePreview() {
    BridgeSetupChooseLockContent(
        state = BridgeSetupChooseLockUiState(),
        onSelectLock = {},
        onContinuePressed = {},
        handleQuitConfirmation = {},
        onQuit = {},
        onGetHelp = {},
        onUnknownErrorAction = {}
    )
}

@Composable
@Preview(
    name = "Available Locks",
    widthDp = 360,
    heightDp = 780
)
/**
 * House titles and locks share one list. selectedLockId "1" matches the first AvailableLocksItem
 * id.
 */
private fun AvailableLocksPreview() {
    BridgeSetupChooseLockContent(
        state = BridgeSetupChooseLockUiState(
            availableLocks = listOf(
                HouseTitleItem("Home A"),
                AvailableLocksItem("1", "Front door A", false),
                AvailableLocksItem("2", "Back door A", false),

                HouseTitleItem("Home B"),
                AvailableLocksItem("3", "Front door B", false),
                AvailableLocksItem("4", "Back door B", false)
            ),
            selectedLockId = "1"
        ),
        onSelectLock = {},
        onContinuePressed = {},
        handleQuitConfirmation = {},
        onQuit = {},
        onGetHelp = {},
        onUnknownErrorAction = {}
    )
}

@Composable
@Preview(
    name = "Quit Confirmation",
    widthDp = 360,
    heightDp = 780
)
/**
 * The same list and selection as the available-locks preview, with isShowQuitConfirmation set, so
 * the quit dialog draws over the list.
 */
private fun QuitConfirmationPreview() {
    BridgeSetupChooseLockContent(
        state = BridgeSetupChooseLockUiState(
            availableLocks = listOf(
                HouseTitleItem("Home A"),
                AvailableLocksItem("1", "Front door A", false),
                AvailableLocksItem("2", "Back door A", false),

                HouseTitleItem("Home B"),
                AvailableLocksItem("3", "Front door B", false),
                AvailableLocksItem("4", "Back door B", false)
            ),
            selectedLockId = "1",
            isShowQuitConfirmation = true
        ),
        onSelectLock = {},
        onContinuePressed = {},
        handleQuitConfirmation = {},
        onQuit = {},
        onGetHelp = {},
        onUnknownErrorAction = {}
    )
}
