package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

/**
 * Tells the user that the camera's integration was disconnected. OK and dismissing both close it
 * through onDismiss.
 */
@Composable
internal fun IntegrationDisconnectedDialog(onDismiss: () -> Unit) {
    PelneTroAlertDialog(
        title = stringResource(R.string.disconnected),
        rightButtonText = stringResource(R.string.all_ok),
        rightButtonAction = onDismiss,
        onDismissRequest = onDismiss
    )
}
