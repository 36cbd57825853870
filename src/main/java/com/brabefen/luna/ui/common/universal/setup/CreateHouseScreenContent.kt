/*
 * Builds the create-house screen as two composable holders: CreateHouseScreenContent lays out the
 * page inside the scaffold's padding, and CreateHouseScaffoldContent composes the scaffold and the
 * overlays around it. Both receive their MutableState objects from the caller rather than creating
 * them. Any action that writes houseName, isSubmitting, hasError, showQuitDialog or showBackDialog
 * therefore recomposes the matching part. Each overlay after the Scaffold is gated by its own
 * flag, except the error screen, which is always composed and only animates with hasError.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.alerts.PelneTroAlert

/* ---------------------------------------------------------------------------------------------------------------------
CREATE HOUSE SCREEN CONTENT
---------------------------------------------------------------------------------------------------------------------*/
internal class CreateHouseScreenContent(
    val focusManager: FocusManager,
    val focusRequester: FocusRequester,
    val isEnabled: Boolean,
    val layoutIndex: Int,
    val isDialogVisible: MutableState<Boolean>,
    val houseName: MutableState<String>,
    val isValid: State<Boolean>,
    val isQuitting: MutableState<Boolean>,
    val houseAddress: MutableState<String>,
    val isAddressFocused: MutableState<Boolean>,
    val onNameChanged: (String) -> Unit,
    val viewModel: UniversalDeviceSetupViewModel
) {
    /**
     * Expects the Scaffold's inner padding as it. Padding is applied before fillMaxSize, so the
     * page fills only the space the scaffold leaves, and imePadding then shrinks it further while
     * the keyboard is open.
     */
    @Composable
    fun content(it: PaddingValues) {
        // remember keeps one MutableInteractionSource for the life of this composition, so the
        // clickable modifier is not given a new source on every recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        // Tapping the background clears focus without a ripple
        val clearFocus = Modifier.padding(it).fillMaxSize().imePadding().clickable(
            interactionSource = interactionSource, indication = null, onClick = ClearFocusAction(focusManager)
        )

        // The clickable modifier sits on the layout itself, so only taps that no child control
        // consumes reach ClearFocusAction.
        ConstraintLayout(
            modifier = clearFocus,
        ) {
            // All state is passed by reference, so writes made inside PageContent reach the
            // caller's holders; isDialogVisible arrives there under the name dialogState.
            PageContent(
                layoutIndex = layoutIndex,
                focusRequester = focusRequester,
                dialogState = isDialogVisible,
                houseName = houseName,
                houseAddress = houseAddress,
                isValid = isValid,
                isQuitting = isQuitting,
                isAddressFocused = isAddressFocused,
                viewModel = viewModel,
                isEnabled = isEnabled,
                focusManager = focusManager,
                onNameChanged = onNameChanged
            )
        }
    }
}
/* ---------------------------------------------------------------------------------------------------------------------
END
---------------------------------------------------------------------------------------------------------------------*/

/**
 * The inner content of [CreateHouseScreen]: the scaffold together with its
 * progress spinner, error screen and confirmation dialogs.
 */
class CreateHouseScaffoldContent(
    private val quitType: QuitConfirmationAlertDialog.Type?,
    private val onBack: () -> Unit,
    private val allowBack: Boolean,
    private val onQuit: () -> Unit,
    private val isFullScreen: Boolean,
    private val isDismissable: Boolean,
    private val houseName: MutableState<String>,
    private val showBackDialog: MutableState<Boolean>,
    private val showQuitDialog: MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val focusRequester: FocusRequester,
    private val isEnabled: Boolean,
    private val stepIndex: Int,
    private val showDialog: MutableState<Boolean>,
    private val isValid: State<Boolean>,
    private val showNameError: MutableState<Boolean>,
    private val houseAddress: MutableState<String>,
    private val showAddressError: MutableState<Boolean>,
    private val onHouseNameChange: (String) -> Unit,
    private val viewModel: UniversalDeviceSetupViewModel,
    private val isSubmitting: MutableState<Boolean>,
    private val hasError: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // houseName goes to both the top bar and the body, so the back handling and the name field
        // share one state object.
        Scaffold(
            topBar = QuitDialogContent(
                allowBack = allowBack,
                onBack = onBack,
                quitType = quitType,
                onQuit = onQuit,
                isFullScreen = isFullScreen,
                isDismissable = isDismissable,
                houseName = houseName,
                showBackDialog = showBackDialog,
                showQuitDialog = showQuitDialog,
            ),
            content = CreateHouseScreenBody(
                focusManager = focusManager,
                focusRequester = focusRequester,
                isEnabled = isEnabled,
                stepIndex = stepIndex,
                showDialog = showDialog,
                houseName = houseName,
                isValid = isValid,
                showNameError = showNameError,
                houseAddress = houseAddress,
                showAddressError = showAddressError,
                onHouseNameChange = onHouseNameChange,
                viewModel = viewModel
            )
        )

        // The spinner text formats houseName into R.string.creating_housename at composition time,
        // so it names the house being submitted.
        if (isSubmitting.value) {
            PelneTroProgressSpinnerModal(text = stringResource(
                    R.string.creating_housename, houseName.value
            ))
        }

        // Always composed; it slides in and out with hasError. "Try again" only hands hasError to
        // DismissDialogAction and does not resubmit. The secondary button leads to the quit
        // dialog.
        ErrorScreen(
            isVisible = true,
            showContent = hasError.value,
            title = stringResource(R.string.dialog_title_error),
            message = stringResource(R.string.network_error_dialog_content),
            showBack = false,
            showClose = false,
            showTertiary = false,
            primaryText = stringResource(R.string.try_again),
            onSecondaryClick = ShowQuitDialogAction(quitType, showQuitDialog, hasError),
            onPrimaryClick = DismissDialogAction(hasError)
        )

        // The dialog needs both a raised showQuitDialog and a non-null quitType; with a null
        // quitType nothing is drawn here. That is why ShowQuitDialogAction clears hasError instead
        // of raising this flag in that case. Cancel writes false back via HideDialogAction.
        if (showQuitDialog.value) {
            quitType?.let {
                QuitConfirmationAlertDialog.Compose(
                    type = it,
                    onQuit = onQuit,
                    onCancel = HideDialogAction(showQuitDialog)
                )
            }
        }

        // Dismissing the alert calls onBack directly and leaves without creating a house. The save
        // button builds a CreateHouseAction over the same houseName state, so it submits the text
        // as it is when tapped.
        if (showBackDialog.value) {
            PelneTroAlert(
                title = stringResource(R.string.universal_back_without_saving_title),
                message = stringResource(R.string.universal_back_without_saving_content),
                primaryButtonText = stringResource(id = R.string.save),
                secondaryButtonText = stringResource(id = R.string.discard),
                onDismissRequest = onBack,
                onPrimaryAction = CreateHouseAction(
                    viewModel = viewModel,
                    showBackDialog = showBackDialog,
                    houseName = houseName
                ),
            )
        }
    }
}
