/*
 * Shows a screen for renaming or removing a device, driven by a view state collected from the view
 * model. RenameRemoveScreen binds the view model's state and actions to
 * RenameRemoveScreenStateless, which renders the name input, an optional removal confirmation
 * alert and an overlay chosen by the current state. Success states are handled by calling the
 * reset callback, which calls the view model's initialiser for this state; removal success then
 * also calls onRemoved. The preview functions render the stateless screen with fixed states and
 * empty callbacks.
 */
package com.brabefen.luna.dot.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.dot.settings.viewmodel.DotSettingsViewModel
import com.brabefen.luna.dot.settings.viewmodel.DotSettingsViewModel.RenameRemoveScreenViewState
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.universal.setup.NameInputScreen
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.alerts.PelneTroAlert

@Composable
fun RenameRemoveScreen(
    viewModel: DotSettingsViewModel,
    initialDotName: String,
    dotId: String,
    onNavigateBack: () -> Unit,
    onRemoved: () -> Unit
) {
    // collectAsState recomposes this screen each time the view model publishes a new state, so
    // every overlay below follows the view model.
    val viewState by viewModel.renameRemoveScreenViewState.collectAsState()
    // dotId is captured in the save and remove lambdas, so the stateless composable only ever
    // deals with names and callbacks.
    RenameRemoveScreenStateless(
        viewState = viewState,
        initialDotName = initialDotName,
        onNavigateBack = onNavigateBack,
        onSave = { newDotName -> viewModel.updateDotInfo(dotId, newDotName) },
        onRemove = { viewModel.deleteDot(dotId) },
        onRemoved = onRemoved,
        onResetScreenState = { viewModel.initialiseRenameRemoveScreenViewState() })
}

@Composable
fun RenameRemoveScreenStateless(
    viewState: RenameRemoveScreenViewState,
    initialDotName: String,
    onNavigateBack: () -> Unit,
    onSave: (String) -> Unit,
    onRemove: () -> Unit,
    onRemoved: () -> Unit,
    onResetScreenState: () -> Unit
) {
    // remember has no key, so nameText is seeded from initialDotName only on first composition;
    // after that it changes only when a rename succeeds.
    var nameText by remember { mutableStateOf(initialDotName) }
    // Local UI state for the confirmation alert; it is not part of the view model state and is not
    // saved across recreation.
    var dialogOpen by remember { mutableStateOf(false) }
    // nameText is both the default and the only entry in nameList; the primary button passes the
    // entered name straight to onSave.
    NameInputScreen(
        title = stringResource(id = R.string.name_device_title),
        subTitle = stringResource(id = R.string.dot_onboarding_name_device_screen_description),
        defaultName = nameText,
        nameList = listOf(nameText),
        onPrimaryButtonClicked = { onSave(it) },
        primaryButtonText = stringResource(id = R.string.all_save),
        secondaryButtonText = stringResource(id = R.string.dot_settings_dot_screen_remove_dot_button),
        onSecondaryButtonClicked = { dialogOpen = true },
        onBackPressed = onNavigateBack,
        showNavIcon = true
    )

    if (dialogOpen) {
        // Every button and dismissal closes the alert; only the remove button calls onRemove, and
        // it clears dialogOpen first so the alert is gone when the Removing spinner appears.
        PelneTroAlert(
            title = stringResource(id = R.string.dot_settings_remove_dot_dialog_title),
            text = stringResource(id = R.string.dot_settings_remove_dot_dialog_message),
            firstButtonText = stringResource(id = R.string.all_cancel),
            secondButtonText = stringResource(id = R.string.all_remove),
            onFirstButtonClick = { dialogOpen = false },
            onDismissRequest = { dialogOpen = false },
            onSecondButtonClick = {
                dialogOpen = false
                onRemove()
            }
        )
    }

    // Routes the system back gesture to the same callback as the nav icon.
    BackHandler {
        onNavigateBack()
    }

    // Ready draws nothing extra, the in-progress states add a spinner, and the error states add an
    // error screen.
    when (viewState) {
        RenameRemoveScreenViewState.Ready -> {
            // Do nothing
        }
        RenameRemoveScreenViewState.Renaming -> {
            PelneTroProgressSpinnerModal(text = stringResource(id = R.string.universal_saving))
        }
        is RenameRemoveScreenViewState.RenamingError -> {
            // Try again resubmits the name stored in the error state, not nameText; for example,
            // if saving "Kitchen" failed, the retry calls onSave("Kitchen") even though nameText
            // still holds the old name.
            ErrorScreen(
                title = stringResource(id = R.string.all_error),
                message = stringResource(id = R.string.dot_settings_rename_dot_failure_message),
                primaryText = stringResource(id = R.string.all_try_again),
                secondaryText = stringResource(id = R.string.all_skip_for_now),
                onSecondaryClick = onResetScreenState,
                onPrimaryClick = { onSave(viewState.newDotName) },
                showBack = false,
                showClose = true,
                showSecondary = true,
                onCloseClick = onResetScreenState,
            )
        }
        RenameRemoveScreenViewState.Removing -> {
            PelneTroProgressSpinnerModal(
                text = stringResource(id = R.string.universal_removing_progress)
            )
        }
        RenameRemoveScreenViewState.RemovingError -> {
            // Try again repeats the removal, while skip and close both reset the state back
            // through the view model.
            ErrorScreen(
                title = stringResource(id = R.string.all_error),
                message = stringResource(id = R.string.dot_settings_remove_dot_failure_message),
                primaryText = stringResource(id = R.string.all_try_again),
                secondaryText = stringResource(id = R.string.all_skip_for_now),
                onSecondaryClick = onResetScreenState,
                onPrimaryClick = { onRemove() },
                showBack = false,
                showClose = true,
                showSecondary = true,
                onCloseClick = onResetScreenState,
            )
        }
        // These calls run during composition, so the reset is requested before leaving; onRemoved
        // is called after it.
        RenameRemoveScreenViewState.RemovingSuccess -> {
            onResetScreenState()
            onRemoved()
        }
        is RenameRemoveScreenViewState.RenamingSuccess -> {
            // Storing the saved name makes the input show it as its default, then the reset moves
            // the screen away from the success state.
            nameText = viewState.newDotName
            onResetScreenState()
        }
    }
}

@Composable
@Preview
fun PreviewReady() {
    // An empty initial name and no-op callbacks are enough here, because only the view state
    // changes what is drawn.
    RenameRemoveScreenStateless(
        viewState = RenameRemoveScreenViewState.Ready,
        initialDotName = "",
        onNavigateBack = {},
        onSave = {},
        onRemove = {},
        onRemoved = {},
        onResetScreenState = {}
    )
}

@Composable
@Preview
fun PreviewRemoving() {
    RenameRemoveScreenStateless(
        viewState = RenameRemoveScreenViewState.Removing,
        initialDotName = "",
        onNavigateBack = {},
        onSave = {},
        onRemove = {},
        onRemoved = {},
        onResetScreenState = {}
    )
}


@Composable
@Preview
fun PreviewRemovingError() {
    RenameRemoveScreenStateless(
        viewState = RenameRemoveScreenViewState.RemovingError,
        initialDotName = "",
        onNavigateBack = {},
        onSave = {},
        onRemove = {},
        onRemoved = {},
        onResetScreenState = {}
    )
}

@Composable
@Preview
fun PreviewRenaming() {
    RenameRemoveScreenStateless(
        viewState = RenameRemoveScreenViewState.Renaming,
        initialDotName = "",
        onNavigateBack = {},
        onSave = {},
        onRemove = {},
        onRemoved = {},
        onResetScreenState = {}
    )
}


@Composable
@Preview
fun PreviewRenamingError() {
    // RenamingError carries a name, so the preview must supply one for the retry button to send.
    RenameRemoveScreenStateless(
        viewState = RenameRemoveScreenViewState.RenamingError(newDotName = "To Be Renamed"),
        initialDotName = "",
        onNavigateBack = {},
        onSave = {},
        onRemove = {},
        onRemoved = {},
        onResetScreenState = {}
    )
}
