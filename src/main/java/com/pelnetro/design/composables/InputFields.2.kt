package com.pelnetro.design.composables

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.pelnetro.design.composables.inputField.InputFieldFilter
import com.pelnetro.design.theme.Icons

val FieldHeight: Dp = 48.dp
val FieldWidth: Dp = 113.dp
val FieldSpacing: Dp = 10.dp
val FieldPadding: Dp = 18.dp

@Composable
fun PelneTroNameInputField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    selection: CursorSelection = CursorSelection.ANY,
    placeholder: String? = null,
    allowClear: Boolean = false,
    filters: List<InputFieldFilter>? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onIconClick: () -> Unit = {},
) {
    // Focus is tracked locally and starts false, so the pencil icon shows until the field first
    // gains focus.
    val focused = remember { mutableStateOf(false) }
    // The clear icon needs both focus and text. A focused but empty field shows no trailing icon,
    // which is the else branch below.
    val showClear = isFocused(focused) && value.isNotEmpty()
    val showPencil = !isFocused(focused)
    // fillMaxWidth comes after the caller's modifier, so a width the caller already set takes
    // precedence.
    val nameModifier = modifier.fillMaxWidth()

    // Clear icon while editing non-empty text, pencil while not focused
    val trailingIcon = when {
        showClear -> Icons.XMARK_CIRCLE_FILLED
        showPencil -> Icons.PENCIL
        else -> null
    }

    PelneTroInputField(
        modifier = nameModifier
            .onFocusChanged {
                // Runs on every focus change. Updating this state recomposes the field and swaps
                // the trailing icon.
                setFocused(focused, it.isFocused)
            },
        value = value,
        onValueChange = onValueChange,
        enabled = enabled,
        readOnly = readOnly,
        selection = selection,
        placeholder = placeholder,
        allowClear = allowClear,
        trailingIcon = trailingIcon,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        filters = filters,
        interactionSource = interactionSource,
        onIconClick = onIconClick
    )
}


@Composable()
fun PelneTroNameInputWithHint(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    selection: CursorSelection = CursorSelection.ANY,
    placeholder: String? = null,
    allowClear: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    filters: List<InputFieldFilter>? = null,
    hintModifier: Modifier = Modifier,
    hint: String,
    maxLines: Int = 1,
    onIconClick: () -> Unit = {},
) {

    // The inner field gets the wrapper's clear flag, not allowClear directly. The same
    // interactionSource goes to both the wrapper and the field, so they observe the same
    // interactions.
    InputWithHint(hintModifier, allowClear, interactionSource, hint, maxLines) { clear ->
        PelneTroNameInputField(
            modifier = modifier,
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            readOnly = readOnly,
            selection = selection,
            placeholder = placeholder,
            allowClear = clear,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            interactionSource = interactionSource,
            filters = filters,
            onIconClick = onIconClick
        )
    }
}
