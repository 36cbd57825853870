package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProgressScreen

@Composable
fun SavingKeypadCodeScreen(
    newKeypadCode: String,
    onClick: () -> Unit
) {
    // Remembered so the dialog's open state survives recomposition. It starts hidden.
    val showQuitDialog = remember { mutableStateOf(false) }

    if (isQuitDialogShown(showQuitDialog)) {
        QuitDeviceSetUpConfirmationDialog(
            onClickCancel = { setQuitDialogShown(showQuitDialog, false) },
            onClickQuit = onClick
        )
    }
    // Cancel only opens the quit dialog. onClick runs solely from that dialog's quit action, while
    // its cancel just hides it again. The new code appears as the button label.
    ProgressScreen(
        headerText = stringResource(R.string.saving_keypad_code_title),
        bodyText = stringResource(R.string.saving_keypad_code_description),
        showCancelButton = true,
        onClickCancel = { setQuitDialogShown(showQuitDialog, true) },
        buttonLabel = newKeypadCode,
    )
}

private fun isQuitDialogShown(showQuitDialog: MutableState<Boolean>): Boolean {
    return showQuitDialog.value
}

private fun setQuitDialogShown(showQuitDialog: MutableState<Boolean>, isShown: Boolean) {
    showQuitDialog.value = isShown
}

@Preview
@Composable
fun SavingKeypadCodeScreenPreview() {
    SavingKeypadCodeScreen("", {})
}
