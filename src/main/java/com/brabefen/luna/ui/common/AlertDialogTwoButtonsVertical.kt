/*
 * Shows an alert dialog whose two text buttons are stacked vertically and aligned to the end edge,
 * built on the design system's base dialog. The public composable passes title, message, icon and
 * the dismiss callback straight to PelneTroBaseDialog and fills its buttons slot with a column.
 * The private DialogButton draws each action as an uppercased, accent-coloured text button.
 */
package com.brabefen.luna.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.PelneTroDialogActionText
import com.pelnetro.design.composables.PelneTroVerticalSpacer4
import com.pelnetro.design.composables.dialog.PelneTroBaseDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Title and message may be null and go to the base dialog unchanged. All three callbacks default
 * to no-ops, so a button given no action does nothing when tapped.
 */
@Composable
fun AlertDialogTwoButtonsVertical(
    modifier: Modifier = Modifier,
    title: String?,
    message: String?,
    icon: Icons? = null,
    topButtonText: String,
    botButtonText: String,
    topAction: () -> Unit = {},
    bottomAction: () -> Unit = {},
    dismissAction: () -> Unit = {}
) {
    PelneTroBaseDialog(
        modifier = modifier,
        title = title,
        text = message,
        icon = icon,
        onDismissRequest = dismissAction,
        buttons = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // Call order sets the on-screen order: the top button, then a small spacer, then
                // the bottom button.
                DialogButton(topButtonText, onClick = topAction)
                PelneTroVerticalSpacer4()
                DialogButton(botButtonText, onClick = bottomAction)
            }
        }
    )
}

@Composable
private fun DialogButton(
    text: String,
    color: Color = MainTheme.colors.contentAccent,
    onClick: () -> Unit = {}
) {
    TextButton(
        onClick = onClick,
        contentPadding = PaddingValues(horizontal = 18.dp)) {
        // Text is uppercased here, so callers can pass labels in normal case.
        PelneTroDialogActionText(
            text = text.uppercase(),
            color = color
        )
    }
}
