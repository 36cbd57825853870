package com.pelnetro.design.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.pelnetro.design.composables.inputField.InputFieldFilter
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

val FieldHeight = 48.dp
val cornerShape = RoundedCornerShape(6.dp)
val borderWidth = 2.dp
val largeSize = 113.dp
val smallSize = 10.dp
val mediumSize = 18.dp

// Maps the requested cursor placement to a text range over a value of the given length.
fun selectionRange(textLength: Int, selection: CursorSelection): TextRange = when (selection) {
    // START and END are collapsed cursors, and every other value selects the whole text, e.g. 0 to
    // 5 for "hello".
    CursorSelection.START -> TextRange.Zero
    // A collapsed cursor after the last character; for "hello" this is TextRange(5).
    CursorSelection.END -> TextRange(textLength)
    else -> TextRange(0, textLength)
}

@Composable
fun PelneTroInputField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    selection: CursorSelection? = CursorSelection.ANY,
    hint: String? = null,
    leadingIcon: Icons? = null,
    trailingIcon: Icons? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation? = VisualTransformation.None,
    keyboardOptions: KeyboardOptions? = KeyboardOptions.Default,
    keyboardActions: KeyboardActions? = null,
    singleLine: Boolean = true,
    isPassword: Boolean = false,
    filters: List<InputFieldFilter>? = null,
    maxLines: Int = Int.MAX_VALUE,
    interactionSource: MutableInteractionSource? = remember { MutableInteractionSource() },
    isFocusable: Boolean = false,
    onLeadingIconClick: (() -> Unit)? = null,
    onTrailingIconClick: (() -> Unit)? = null
) {
    // Focus is held here rather than taken from interactionSource, so the border colour follows
    // the focus events reported by the modifier below.
    var isFocused by remember { mutableStateOf(false) }
    val borderColor = getBorderColor(isError, isFocused)
    // Only the background reflects the disabled state, while the border still follows the error
    // and focus states.
    val backgroundColor =
        if (enabled) MainTheme.colors.backgroundSecondary else MainTheme.colors.backgroundDisabled
    val focusManager = LocalFocusManager.current
    // Without caller actions, any keyboard action only clears focus, which resets the border
    // through onFocusChanged. Supplied actions replace this entirely, so the focus stays.
    val actions = keyboardActions ?: KeyboardActions { focusManager.clearFocus() }

    // The caller's modifier comes first, so it is applied before the fixed full width and the 48dp
    // height.
    BaseInputField(
        modifier = modifier
            .fillMaxWidth()
            .height(FieldHeight)
            .background(backgroundColor, cornerShape)
            .border(borderWidth, borderColor, cornerShape)
            .onFocusChanged { isFocused = it.isFocused },
        value = value,
        onValueChange = onValueChange,
        enabled = enabled,
        readOnly = readOnly,
        selection = selection,
        hint = hint,
        keyboardOptions = keyboardOptions,
        keyboardActions = actions,
        singleLine = singleLine,
        isPassword = isPassword,
        filters = filters,
        maxLines = maxLines,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        isFocusable = isFocusable,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        onLeadingIconClick = onLeadingIconClick,
        onTrailingIconClick = onTrailingIconClick
    )
}
