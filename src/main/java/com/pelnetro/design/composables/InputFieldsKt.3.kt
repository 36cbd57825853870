@file:JvmName("InputFieldsKt")

package com.pelnetro.design.composables

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.inputField.InputFieldFilter
import com.pelnetro.design.theme.Icons

val FieldHeight = 48.dp
val FieldMinWidth = 113.dp
val FieldSpacing = 10.dp
val FieldPadding = 18.dp

/**
 * Search field with a magnifying glass as leading icon. While the field is focused a clear icon is shown as
 * trailing icon.
 */
@Composable
fun PelneTroSearchInputField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    selection: CursorSelection = CursorSelection.ANY,
    placeholder: String? = null,
    error: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    filters: List<InputFieldFilter>? = null,
    onClick: () -> Unit = {},
): Unit {
    // This is remembered across recompositions and starts false, so a newly shown field has no
    // clear icon until it gains focus.
    var isFocused by remember { mutableStateOf(false) }
    val onFocus = { it: FocusState -> isFocused = it.isFocused }

    // The focus listener is chained after the caller's modifier, so the caller's own modifiers are
    // kept.
    val modifierFinal = modifier.onFocusChanged(onFocus)
    // When unfocused, no trailing icon is passed at all. The clear icon appears only while the
    // field holds focus.
    val trailing = if (isFocused) Icons.XMARK_CIRCLE_FILLED else null

    PelneTroInputField(
        modifier = modifierFinal,
        value = value,
        onValueChange = onValueChange,
        enabled = enabled,
        readOnly = readOnly,
        selection = selection,
        placeholder = placeholder,
        leadingIcon = Icons.MAGNIFYING_GLASS,
        trailingIcon = trailing,
        error = error,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        filters = filters,
        interactionSource = interactionSource,
        onClick = onClick,
    )
}

/**
 * Search field placed inside [InputWithHint], which shows [hint] and hands its error state on to the field.
 */
@Composable
fun PelneTroSearchInputWithHint(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    readOnly: Boolean = false,
    selection: CursorSelection = CursorSelection.ANY,
    placeholder: String? = null,
    error: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    filters: List<InputFieldFilter>? = null,
    inputFieldModifier: Modifier = Modifier,
    hint: String,
    maxLines: Int = 1,
): Unit {
    // The same interactionSource reaches both the wrapper and the field, so both see one stream of
    // interactions. inputFieldModifier goes to the wrapper and modifier to the field itself. The
    // field takes its error state from isError handed back by the wrapper, not from error
    // directly.
    InputWithHint(
        inputFieldModifier,
        error,
        interactionSource,
        hint,
        maxLines,
    ) { isError ->
        PelneTroSearchInputField(
            modifier = modifier,
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            readOnly = readOnly,
            selection = selection,
            placeholder = placeholder,
            error = isError,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            interactionSource = interactionSource,
            filters = filters,
            onClick = onClick,
        )
    }
}
