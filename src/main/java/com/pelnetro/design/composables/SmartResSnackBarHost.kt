/*
 * Gives a Material SnackbarHost a themed look: each snackbar it shows becomes a padded bar in the
 * inverse background colour. The bar holds an optional icon and the message in a row, plus a text
 * action button when the snackbar has an action label. Tapping that button hands the result back
 * through the snackbar data.
 */
package com.pelnetro.design.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Shows the host's current snackbar as a message led by an icon (a check mark unless another is
 * given; null shows none), with the snackbar's action, if any, on the right.
 */
@Composable
fun SmartResSnackBarHost(
    snackbarHostState: SnackbarHostState,
    icon: Icons? = Icons.CHECKMARK_CIRCLE,
) {
    // SnackbarHost shows one snackbar at a time and calls this lambda with that snackbar's data.
    SnackbarHost(hostState = snackbarHostState) { data ->
        Snackbar(
            modifier = Modifier.padding(MainTheme.dimens.spacing8),
            backgroundColor = MainTheme.colors.backgroundInversePrimary,
            action = data.actionLabel?.let { label ->
                {
                    // Built only for a non-null actionLabel; a null label leaves the action null,
                    // so no button shows. performAction closes the snackbar, and the pending
                    // showSnackbar call returns ActionPerformed.
                    TextButton(onClick = { data.performAction() }) {
                        // The label uses the inverse content colour, like the message.
                        PelneTroLabelMediumText(text = label, color = MainTheme.colors.contentInversePrimary)
                    }
                }
            }
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing8)
            ) {
                // With a null icon only the text remains; spacedBy adds gaps only between
                // children, so no space is left for the missing icon.
                if (icon != null) {
                    // The icon is tinted in the inverse content colour so it matches the text on
                    // the dark bar.
                    PelneTroIcon(icon = icon, tint = MainTheme.colors.contentInversePrimary)
                }
                // Shows the snackbar's own message, whatever text was passed to showSnackbar.
                PelneTroParagraphMediumText(text = data.message, color = MainTheme.colors.contentInversePrimary)
            }
        }
    }
}
