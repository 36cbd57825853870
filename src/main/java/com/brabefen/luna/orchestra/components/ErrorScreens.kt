/*
 * Renders an error screen whose back action either quits at once or first asks the user to
 * confirm. IHSErrorScreen chooses between the two variants from useQuitDialog. Both variants pass
 * the same ErrorStrings fields and button callbacks to IHSGenericErrorScreen, with back shown and
 * close hidden. They differ only in what the back click does. In the confirming variant, a
 * remembered boolean decides whether QuitDialog is composed. The preview renders that variant with
 * fixed strings.
 */
package com.brabefen.luna.orchestra.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

/**
 * Displays an [IHSGenericErrorScreen], with or without a quit confirmation dialog.
 *
 * @param[onPrimaryButton] Action of the primary button.
 * @param[onSecondaryButton] An optional secondary button.
 * @param[useQuitDialog] Whether the quit action has to be confirmed in a dialog first.
 * @param[onQuitButton] Custom action to handle the quit action.
 * @param[content] optional (primary) content.
 */
@Composable
fun IHSErrorScreen(
    onPrimaryButton: () -> Unit,
    onSecondaryButton: (() -> Unit)? = null,
    useQuitDialog: Boolean = false,
    onQuitButton: () -> Unit,
    errorStrings: ErrorStrings,
    content: (@Composable () -> Unit)? = null
) = if (useQuitDialog) {
    // Here the back click only opens the confirmation dialog, and onQuitButton runs only when the
    // user confirms in QuitDialog.
    ErrorScreenWQuitDialog(
        onPrimaryButton,
        onSecondaryButton,
        onQuitButton,
        errorStrings,
        content
    )
} else {
    // Here the back click calls onQuitButton directly, with no confirmation step.
    ErrorScreenWithoutQuitDialog(
        onPrimaryButton,
        onSecondaryButton,
        onQuitButton,
        errorStrings,
        content
    )
}

/**
 * Surfaces the quit dialog when the quit button is pressed.
 */
@Composable
fun ErrorScreenWQuitDialog(
    onPrimaryButton: () -> Unit,
    onSecondaryButton: (() -> Unit)? = null,
    onQuitButton: () -> Unit,
    errorStrings: ErrorStrings,
    content: (@Composable () -> Unit)? = null
) {
    // remember keeps the flag across recompositions, and it starts false so the dialog is hidden
    // when the screen first appears; setting it triggers recomposition, which adds or removes the
    // dialog.
    var quitDialogShown by remember { mutableStateOf(false) }

    // QuitDialog stays in composition only while the flag is true, so clearing the flag is what
    // dismisses it.
    if (quitDialogShown) {
        // Cancel sets the flag back to false, removing the dialog, while the quit button hands
        // control straight to the caller's onQuitButton.
        QuitDialog(onQuitDialog = onQuitButton, onCancel = { quitDialogShown = false })
    }

    // All arguments match ErrorScreenWithoutQuitDialog except onBackClick, which only sets the
    // flag and never quits by itself.
    IHSGenericErrorScreen(
        onBackClick = { quitDialogShown = true },
        title = errorStrings.title,
        message = errorStrings.message,
        showBack = true,
        showClose = false,
        primaryButtonText = errorStrings.primaryButton,
        onPrimaryClick = onPrimaryButton,
        content = content,
        secondaryButtonText = errorStrings.secondaryButton,
        onSecondaryClick = onSecondaryButton
    )
}

/**
 * Error screen without quit dialog
 */
@Composable
fun ErrorScreenWithoutQuitDialog(
    onPrimaryButton: () -> Unit,
    onSecondaryButton: (() -> Unit)? = null,
    onQuitButton: () -> Unit,
    errorStrings: ErrorStrings,
    content: (@Composable () -> Unit)? = null
) = IHSGenericErrorScreen(
    onBackClick = onQuitButton,
    title = errorStrings.title,
    message = errorStrings.message,
    showBack = true,
    showClose = false,
    primaryButtonText = errorStrings.primaryButton,
    onPrimaryClick = onPrimaryButton,
    content = content,
    secondaryButtonText = errorStrings.secondaryButton,
    onSecondaryClick = onSecondaryButton
)

/**
 * Dialog asking the user to confirm the quit action.
 */
@Composable
fun QuitDialog(
    onQuitDialog: () -> Unit,
    onCancel: () -> Unit
) = PelneTroAlertDialog(
    modifier = Modifier.padding(16.dp),
    title = stringResource(id = R.string.ihs_quit_dialog_title),
    text = stringResource(id = R.string.ihs_quit_dialog_body),
    leftButtonText = stringResource(id = R.string.cancel),
    rightButtonText = stringResource(id = R.string.ihs_quit_dialog_button),
    leftButtonAction = onCancel,
    rightButtonAction = onQuitDialog
)

/**
 * Simple preview
 */
@Preview
@Composable
fun ErrorPreview() = ErrorScreenWQuitDialog(
    onPrimaryButton = {},
    onQuitButton = {},
    errorStrings = ErrorStrings(
        title = "Oh no",
        message = "There was an error",
        primaryButton = "Do over"
    ),
    content = {}
)
