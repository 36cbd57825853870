/*
 * Shows the Matter fabric list and lets the user disconnect the device from Matter after
 * confirming in a dialog. FabricListScreen collects two state flows from MatterViewModel, requests
 * the list once on entry and hands both states to FabricListStatelessScreen. That function picks a
 * layout from the fabric-list state. Only its Success branch passes the real disconnect state and
 * callbacks on to FabricListMainContentScreen, which owns the confirmation dialog's visibility and
 * reacts to the disconnect state with a spinner, an error dialog or a success callback. The
 * previews render fixed states with empty callbacks.
 */
package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.settings.matter.viewmodel.MatterViewModel
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.MainTheme

/**
 * Stateful entry point and the only function here that touches the view model. Everything below it
 * works on plain values and lambdas.
 */
@Composable
fun FabricListScreen(
    viewModel: MatterViewModel,
    onBackPressed: () -> Unit,
    onDisconnectMatterSuccess: () -> Unit,
) {
    // collectAsState recomposes this function whenever either flow emits. The current values are
    // passed down unchanged.
    val fabricListState by viewModel.fabricListState.collectAsState()
    val disconnectMatterState by viewModel.disconnectMatterState.collectAsState()

    // Keyed on Unit, so the fetch runs when the screen enters composition and not on
    // recomposition. Leaving and re-entering the screen fetches again.
    LaunchedEffect(Unit) {
        viewModel.getFabricList()
    }

    FabricListStatelessScreen(
        fabricListState = fabricListState,
        disconnectMatterState = disconnectMatterState,
        supportsWiFi = viewModel.supportsMatterOverWiFi(),
        onDisconnect = viewModel::disconnectMatter,
        onBackPressed = onBackPressed,
        onFetchFabricList = { viewModel.getFabricList() },
        onResetDisconnectState = { viewModel.updateDisconnectMatterState(MatterViewModel.DisconnectMatterState.Initial) },
        onDisconnectSuccess = onDisconnectMatterSuccess
    )
}

/**
 * These previews call the content screen directly. initiallyShowDialog = true opens the
 * confirmation dialog on first composition.
 */
@Composable
@Preview
fun FabricListScreenDisconnectDialogWiFiPreview() {
    FabricListMainContentScreen(
        initiallyShowDialog = true,
        state = MatterViewModel.DisconnectMatterState.Initial,
        fabricNames = listOf("Google", "Home Assistant"),
        supportsWiFi = true,
        onConfirmDisconnect = {},
        onBackPressed = {},
        onResetDisconnectState = {},
        onDisconnectSuccess = {}
    )
}

@Composable
@Preview
fun FabricListScreenDisconnectDialogThreadPreview() {
    // The same as the Wi-Fi preview, but supportsWiFi = false selects the Thread wording of the
    // dialog text.
    FabricListMainContentScreen(
        initiallyShowDialog = true,
        state = MatterViewModel.DisconnectMatterState.Initial,
        fabricNames = listOf("Google", "Home Assistant"),
        supportsWiFi = false,
        onConfirmDisconnect = {},
        onBackPressed = {},
        onResetDisconnectState = {},
        onDisconnectSuccess = {}
    )
}

@Composable
@Preview
fun FabricListScreenDisconnectMatterLoadingPreview() {
    // Loading draws the spinner modal while the confirmation dialog is also requested open.
    FabricListMainContentScreen(
        initiallyShowDialog = true,
        state = MatterViewModel.DisconnectMatterState.Loading,
        fabricNames = listOf("Google", "Home Assistant"),
        supportsWiFi = true,
        onConfirmDisconnect = {},
        onBackPressed = {},
        onResetDisconnectState = {},
        onDisconnectSuccess = {}
    )
}

@Composable
@Preview
fun FabricListScreenDisconnectMatterFailurePreview() {
    // A bare Exception is enough, because the Failure branch never reads the wrapped exception.
    FabricListMainContentScreen(
        initiallyShowDialog = true,
        state = MatterViewModel.DisconnectMatterState.Failure(Exception()),
        fabricNames = listOf("Google", "Home Assistant"),
        supportsWiFi = true,
        onConfirmDisconnect = {},
        onBackPressed = {},
        onResetDisconnectState = {},
        onDisconnectSuccess = {}
    )
}

/**
 * Draws the fabric list and the disconnect flow. The caller owns the disconnect state, while this
 * function owns only whether the confirmation dialog is visible.
 */
@Composable
fun FabricListMainContentScreen(
    state: MatterViewModel.DisconnectMatterState,
    fabricNames: List<String> = emptyList(),
    supportsWiFi: Boolean,
    onConfirmDisconnect: () -> Unit,
    onBackPressed: () -> Unit,
    onResetDisconnectState: () -> Unit,
    onDisconnectSuccess: () -> Unit,
    initiallyShowDialog: Boolean = false,
) {
    // remember has no keys, so initiallyShowDialog is read only on the first composition. Later
    // changes to the argument are ignored.
    val disconnectDialogState = remember { mutableStateOf(initiallyShowDialog) }
    // The delegate and disconnectDialogState share one holder. A write from the scaffold, which
    // receives the holder itself, or from the dialog buttons below therefore shows or hides the
    // same dialog.
    var disconnectDialogShown by disconnectDialogState

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            FabricListScaffoldContent(
                onBack = onBackPressed,
                state = disconnectDialogState,
                items = fabricNames
            )
        }
    }

    if (disconnectDialogShown) {
        // The dialog body depends on transport. Wi-Fi devices get one string and every other case
        // gets the Thread string.
        val matterService = if (supportsWiFi) {
            stringResource(R.string.matter_disconnect_from_matter_dialog_content_wifi)
        } else {
            stringResource(R.string.matter_disconnect_from_matter_dialog_content_thread)
        }

        PelneTroAlertDialog(
            title = stringResource(R.string.matter_disconnect_from_matter_dialog_title),
            text = matterService,
            leftButtonText = stringResource(R.string.all_cancel),
            rightButtonText = stringResource(R.string.all_disconnect),
            onDismissRequest = { disconnectDialogShown = false },
            rightButtonAction = {
                disconnectDialogShown = false
                onConfirmDisconnect()
            }
        )
    }

    // Rendered independently of the confirmation dialog, so each disconnect state shows its own
    // overlay.
    when (state) {
        MatterViewModel.DisconnectMatterState.Initial -> {
            /* No-op */
        }

        MatterViewModel.DisconnectMatterState.Loading -> {
            PelneTroProgressSpinnerModal(text = stringResource(R.string.all_disconnecting_ellipsis))
        }

        MatterViewModel.DisconnectMatterState.Success -> {
            // Notify the caller once the disconnect has succeeded
            LaunchedEffect(state) {
                // Keyed on the state, so the callback fires when this branch enters composition
                // and not again on each recomposition while the state stays Success.
                onDisconnectSuccess()
            }
        }

        is MatterViewModel.DisconnectMatterState.Failure -> {
            // Show error message, reset state
            PelneTroAlertDialog(
                title = stringResource(R.string.matter_failed_to_disconnect_title),
                text = stringResource(R.string.matter_failed_to_disconnect_content),
                rightButtonText = stringResource(R.string.all_ok),
                rightButtonAction = {
                    disconnectDialogShown = false
                    onResetDisconnectState()
                }
            )
        }
    }
}

/**
 * Selects what to draw from the fabric-list state. The disconnect state and callbacks only matter
 * once the list has loaded.
 */
@Composable
fun FabricListStatelessScreen(
    fabricListState: MatterViewModel.FabricListState,
    disconnectMatterState: MatterViewModel.DisconnectMatterState,
    supportsWiFi: Boolean,
    onDisconnect: () -> Unit,
    onBackPressed: () -> Unit,
    onFetchFabricList: () -> Unit,
    onResetDisconnectState: () -> Unit,
    onDisconnectSuccess: () -> Unit,
) {
    when (fabricListState) {
        MatterViewModel.FabricListState.Initial -> {
            // Before loading starts, the content shows an empty list with no-op disconnect
            // callbacks, so a confirmed disconnect here reaches nothing.
            FabricListMainContentScreen(
                state = MatterViewModel.DisconnectMatterState.Initial,
                fabricNames = emptyList(),
                supportsWiFi = supportsWiFi,
                onConfirmDisconnect = {},
                onBackPressed = onBackPressed,
                onResetDisconnectState = {},
                onDisconnectSuccess = {}
            )
        }

        MatterViewModel.FabricListState.Loading -> {
            // The spinner is drawn together with the same empty, inert content as Initial, rather
            // than replacing it.
            PelneTroProgressSpinnerModal(text = stringResource(R.string.universal_loading))

            FabricListMainContentScreen(
                state = MatterViewModel.DisconnectMatterState.Initial,
                fabricNames = emptyList(),
                supportsWiFi = supportsWiFi,
                onConfirmDisconnect = {},
                onBackPressed = onBackPressed,
                onResetDisconnectState = {},
                onDisconnectSuccess = {}
            )
        }

        is MatterViewModel.FabricListState.Failure -> {
            // The action button fetches the list again, and the close button goes back.
            ErrorScreen(
                title = stringResource(R.string.all_error),
                message = stringResource(R.string.universal_setup_network_error_hint),
                showBack = false,
                showClose = true,
                primaryText = stringResource(R.string.all_try_again),
                onPrimaryClick = onFetchFabricList,
                onTertiaryClick = onFetchFabricList,
                onCloseClick = onBackPressed
            )
        }

        is MatterViewModel.FabricListState.Success -> {
            // The only branch that forwards the real disconnect state and callbacks, so
            // disconnecting works only after the list has loaded.
            val fabricNames = fabricListState.fabricNames
            FabricListMainContentScreen(
                state = disconnectMatterState,
                fabricNames = fabricNames,
                supportsWiFi = supportsWiFi,
                onConfirmDisconnect = onDisconnect,
                onBackPressed = onBackPressed,
                onResetDisconnectState = onResetDisconnectState,
                onDisconnectSuccess = onDisconnectSuccess
            )
        }
    }
}

@Composable
@Preview
fun FabricListScreenInitialPreview() {
    // Goes through the stateless layer, so the view model's fetch effect and flows are not
    // involved.
    FabricListStatelessScreen(
        fabricListState = MatterViewModel.FabricListState.Initial,
        disconnectMatterState = MatterViewModel.DisconnectMatterState.Initial,
        supportsWiFi = false,
        onDisconnect = {},
        onBackPressed = {},
        onFetchFabricList = {},
        onResetDisconnectState = {},
        onDisconnectSuccess = {}
    )
}

@Composable
@Preview
fun FabricListScreenLoadingPreview() {
    // Renders the loading spinner over empty content.
    FabricListStatelessScreen(
        fabricListState = MatterViewModel.FabricListState.Loading,
        disconnectMatterState = MatterViewModel.DisconnectMatterState.Initial,
        supportsWiFi = false,
        onDisconnect = {},
        onBackPressed = {},
        onFetchFabricList = {},
        onResetDisconnectState = {},
        onDisconnectSuccess = {}
    )
}

@Composable
@Preview
fun FabricListScreenSuccessPreview() {
    // The names given to Success appear as the list items, and the disconnect state stays Initial.
    FabricListStatelessScreen(
        fabricListState = MatterViewModel.FabricListState.Success(listOf("Google", "Home Assistant")),
        disconnectMatterState = MatterViewModel.DisconnectMatterState.Initial,
        supportsWiFi = false,
        onDisconnect = {},
        onBackPressed = {},
        onFetchFabricList = {},
        onResetDisconnectState = {},
        onDisconnectSuccess = {}
    )
}

@Composable
@Preview
fun FabricListScreenFailurePreview() {
    // Any Failure value selects the error screen, and the wrapped exception is not shown.
    FabricListStatelessScreen(
        fabricListState = MatterViewModel.FabricListState.Failure(ViewModelException(OperationType.NOT_IMPLEMENTED)),
        disconnectMatterState = MatterViewModel.DisconnectMatterState.Initial,
        supportsWiFi = false,
        onDisconnect = {},
        onBackPressed = {},
        onFetchFabricList = {},
        onResetDisconnectState = {},
        onDisconnectSuccess = {}
    )
}
