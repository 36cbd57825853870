/*
 * Draws a camera error state: a filled box centres a column holding an icon, a message and, when
 * requested, a help button. The caller must supply the modifier and the overlay flag, which picks
 * the box colour; every other parameter has a default. The icon and text both use the inverse
 * content colour, and the help button only forwards its clicks to onHelpClick.
 */
package com.brabefen.luna.cameras.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.button.PelneTroDestructiveButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Camera error view showing an icon and an error message, optionally with a help button.
 */
@Composable
fun CameraError(
    modifier: Modifier,
    message: String,
    showHelp: Boolean = true,
    style: TextStyle = MainTheme.typography.labelMedium,
    onHelpClick: () -> Unit = {},
    overlay: Boolean,
    icon: Icons? = Icons.EXCLAMATION_CIRCLE,
) {
    // The caller's modifier comes first in the chain, and the background is added after it.
    // Overlay true picks the overlay colour; false picks the primary content colour.
    Box(
        modifier = modifier
            .background(
                if (overlay) MainTheme.colors.backgroundOverlay else MainTheme.colors.contentPrimary
            ),
        contentAlignment = Alignment.Center
    ) {
        // The box centres the column as a whole, and the top arrangement stacks the icon, message
        // and button from the column's top.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PelneTroIcon(
                modifier = Modifier.size(MainTheme.dimens.spacing20),
                icon = icon,
                tint = MainTheme.colors.contentInversePrimary
            )
            PelneTroVerticalSpacer12()
            Text(
                text = message,
                color = MainTheme.colors.contentInversePrimary,
                style = style
            )
            // With showHelp false, both the 24 spacer and the button are left out, so the message
            // ends the column. onHelpClick defaults to a no-op.
            if (showHelp) {
                PelneTroVerticalSpacer24()
                // A transparent fill with a white 1 dp rounded border gives an outlined button, at
                // least spacing96 wide and 36 dp tall.
                PelneTroDestructiveButton(
                    modifier = Modifier
                        .border(
                            width = 1.dp,
                            color = Color.White,
                            shape = RoundedCornerShape(MainTheme.dimens.spacing8)
                        )
                        .widthIn(min = MainTheme.dimens.spacing96)
                        .height(36.dp),
                    text = stringResource(id = R.string.get_help),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.Transparent,
                        contentColor = MainTheme.colors.contentInversePrimary
                    ),
                    onClick = onHelpClick
                )
            }
        }
    }
}
