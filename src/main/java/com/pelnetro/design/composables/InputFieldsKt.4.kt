package com.pelnetro.design.composables

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp

import com.pelnetro.design.composables.inputField.InputFieldFilter
import com.pelnetro.design.theme.Icons

val borderWidth = 2.dp
val FieldSpacing = 10.dp
val FieldPadding = 18.dp

// ---Select input field---
@Composable
fun PelneTroSelectorInputField(
    modifier: Modifier = Modifier,
    fieldModifier: Modifier = Modifier,
    selectorValue: String,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    selection: CursorSelection = CursorSelection.ANY,
    hint: String? = null,
    showSelector: Boolean = false,
    isError: Boolean = false,
    singleLine: Boolean = false,
    filters: List<InputFieldFilter>? = null,
    options: KeyboardOptions = KeyboardOptions.Default,
    actions: KeyboardActions? = null,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    isFocusable: Boolean = false,
    onSelectorClick: () -> Unit = {},
    onTrailingIconClick: () -> Unit = {}
) {
    // Starts false, so the clear icon is hidden on first composition until the field reports
    // focus.
    var focused by remember { mutableStateOf(false) }
    // The caller's fieldModifier is extended rather than replaced, so its modifiers run before
    // fillMaxWidth and the focus listener.
    var theFieldModifier = fieldModifier
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The Selector is laid out first so the field's fillMaxWidth takes only the width left
        // after it.
        Selector(
            selectorValue = selectorValue,
            enabled = enabled,
            showSelector = showSelector,
            onClick = onSelectorClick
        )

        // Track focus so the clear icon is shown only while the field is focused
        theFieldModifier = theFieldModifier.fillMaxWidth().onFocusChanged {
            focused = it.isFocused
        }
        // The field gets error styling whenever the selector is shown, even when isError is false.
        val fieldShowValidation = showSelector || isError
        // This composable never changes value itself; the clear icon only calls
        // onTrailingIconClick.
        PelneTroInputField(
            modifier = theFieldModifier,
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            readOnly = readOnly,
            selection = selection,
            hint = hint,
            isError = fieldShowValidation,
            trailingIcon = if (focused) Icons.XMARK_CIRCLE_FILLED else null,
            options = options,
            actions = actions,
            singleLine = singleLine,
            filters = filters,
            source = source,
            isFocusable = isFocusable,
            onTrailingIconClick = onTrailingIconClick
        )
    }
}
