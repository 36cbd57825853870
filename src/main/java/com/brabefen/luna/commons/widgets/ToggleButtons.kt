/*
 * Draws a stateless toggle button whose icon follows the caller's checked flag and whose taps go
 * to a no-argument callback. The preview renders it unchecked inside the app theme.
 */
package com.brabefen.luna.commons.widgets

import androidx.compose.material.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import androidx.compose.foundation.interaction.MutableInteractionSource

@Composable
fun TwoIconToggleButton(
    modifier: Modifier = Modifier,
    tint: Color,
    checkedIcon: Icons,
    uncheckedIcon: Icons,
    checked: Boolean,
    onClick: () -> Unit
) {
    // The new checked value offered by onCheckedChange is dropped, so the caller must flip checked
    // itself in onClick, or the icon never changes.
    IconToggleButton(
        checked = checked,
        onCheckedChange = { onClick() },
        modifier = modifier,
        interactionSource = remember { MutableInteractionSource() }
    ) {
        // Picked on each recomposition: checked true shows checkedIcon, false shows uncheckedIcon.
        PelneTroIcon(
            icon = if (checked) checkedIcon else uncheckedIcon,
            tint = tint
        )
    }
}

@Preview
@Composable
fun PreviewTwoIconToggleButton() {
    MainTheme {
        // Both icons are the same here, so the preview looks alike in either state.
        TwoIconToggleButton(
            tint = Color.Red,
            checkedIcon = Icons.ALL_ICONS,
            uncheckedIcon = Icons.ALL_ICONS,
            checked = false,
            onClick = {/** Mock **/ }
        )
    }
}
