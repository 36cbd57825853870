/*
 * Builds a confirmation dialog for quitting hub setup from resource strings, sending the right
 * Quit button to onDismissSetup and the left Cancel button to onCancel.
 */
package com.brabefen.luna.alarms.hub_setup

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

@Composable
fun QuitHubSetUpConfirmationDialog(
    onCancel: () -> Unit,
    onDismissSetup: () -> Unit
) = PelneTroAlertDialog(
    title = stringResource(R.string.quit_setup),
    text = stringResource(R.string.dialog_message_quit_hub_setup),
    rightButtonText = stringResource(R.string.quit),
    leftButtonText = stringResource(R.string.cancel),
    rightButtonAction = onDismissSetup,
    leftButtonAction = onCancel
)
