/*
 * Provides stateless Compose controls built from the theme's icons and colors. Each clickable
 * control wraps a matching icon composable in an IconButton, so the icon can also be drawn alone.
 * The caller owns all state: it is passed in, and clicks are reported through callbacks.
 */
package com.pelnetro.design.composables

import androidx.compose.material.IconButton
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun CheckBoxIcon(
    modifier: Modifier = Modifier,
    state: CheckboxState
) {
    // Each CheckboxState value maps to its own square icon.
    val icons = when(state) {
        CheckboxState.CHECKED -> Icons.STATE_SQUARE_CHECKED_FILLED
        CheckboxState.UNCHECKED -> Icons.STATE_SQUARE
        CheckboxState.INDETERMINATE -> Icons.STATE_SQUARE_LINE_FILLED
    }
    PelneTroIcon(modifier = modifier, icon = icons)
}

@Composable
fun Checkbox(
    modifier: Modifier,
    state: CheckboxState,
    onStateChanged: (CheckboxState) -> Unit = {}
) {
    // The callback receives the state this call was given, unchanged, so the caller picks the next
    // state. The modifier applies to the button, not the inner icon.
    IconButton(
        onClick = { onStateChanged(state)},
        modifier = modifier
    ) {
        CheckBoxIcon(state = state)
    }
}


@Composable
fun RadioIcon(
    modifier: Modifier = Modifier,
    selected: Boolean) {

    PelneTroIcon(
        modifier,
        if (selected) {
            Icons.STATE_RADIO_BUTTON_FILLED
        } else Icons.STATE_RADIO_BUTTON)

}

@Composable
fun Radio(modifier: Modifier, selected: Boolean, onSelectedChanged: (Boolean) -> Unit ){
    // As with Checkbox, the callback gets the selected value as it was passed in.
    IconButton(
        onClick = { onSelectedChanged(selected) }, modifier = modifier
    ) {
        RadioIcon(selected = selected)
    }
}

@Composable
fun AccordionIcon(modifier: Modifier = Modifier) {
    // The chevron always points down.
    PelneTroIcon(icon = Icons.CHEVRON_DOWN, modifier = modifier)
}

@Composable
fun Accordion(modifier: Modifier, onClick: () -> Unit){
    IconButton(
        onClick = onClick,
        modifier = modifier
    ) {
        AccordionIcon()
    }
}

@Composable
fun SRSwitch(
    modifier: Modifier = Modifier,
    testId: String,
    checked: Boolean = false,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    // testId becomes the content description, so the node can be found by that text. The unchecked
    // thumb and track share the disabled color, with the track at half alpha.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.semantics { contentDescription = testId },
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = MainTheme.colors.contentPrimary,
            checkedTrackColor = MainTheme.colors.contentTertiary,
            uncheckedThumbColor = MainTheme.colors.contentDisabled,
            uncheckedTrackColor = MainTheme.colors.contentDisabled,
            uncheckedTrackAlpha = .5f,
        )
    )
}
