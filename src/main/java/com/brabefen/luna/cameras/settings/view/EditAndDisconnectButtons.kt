/*
 * Renders the camera's edit and disconnect actions. The edit button appears only when isEditable
 * is true; disconnect is always shown.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton

@Composable
internal fun EditAndDisconnectButtons(isEditable: Boolean, onEdit: () -> Unit, onDisconnect: () -> Unit) {
    if (isEditable) {
        PelneTroSecondaryButton(text = stringResource(R.string.edit), onClick = onEdit)
        // The spacer sits inside the branch, so no gap is left above disconnect when edit is
        // hidden.
        PelneTroVerticalSpacer12()
    }

    PelneTroTertiaryButton(
        text = stringResource(R.string.disconnect),
        onClick = onDisconnect
    )
}
