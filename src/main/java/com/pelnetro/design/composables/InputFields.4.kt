package com.pelnetro.design.composables

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.width
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.inputField.InputFieldFilter
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

// Input field controls used for both text and numeric input.
val FieldBorderWidth = 2.dp
val FieldHeight = 48.dp
val FieldWidth = 113.dp
val FieldSpacing = 10.dp
private val FieldPadding = 18.dp

/**
 * This only renames value; any MutableState<Boolean> gets it, so isEditing and isValid read the
 * same state.
 */
private var MutableState<Boolean>.isEditing: Boolean
    get() = value
    set(value) {
        this.value = value
    }

private var MutableState<Boolean>.isValid: Boolean
    get() = value
    set(value) {
        this.value = value
    }

private var MutableState<TextFieldValue>.textFieldValue: TextFieldValue
    get() = value
    set(value) {
        this.value = value
    }

/**
 * Applies filtering to the entered text, to make sure input is properly formatted.
 */
private fun applyInputFilters(
    inputFilters: List<InputFieldFilter>?,
    singleDigit: Boolean,
    cursorBehavior: CursorSelection,
    onValueChange: (String) -> Unit,
    isEditing: MutableState<Boolean>,
    textFieldValue: MutableState<TextFieldValue>,
    newValue: TextFieldValue
) {
    // If the new value meets any filter criteria, just stop - do not update the entered text
    inputFilters?.forEach {
        // The first filter that rejects the value drops the whole change, and onValueChange is not
        // called. A null list applies no filters.
        if (it.skip(newValue)) {
            return
        }
    }

    // If single digit mode, every character of the input must be numeric
    if (singleDigit) {
        // Empty text passes this loop, so clearing the field is still allowed. isDigit accepts any
        // Unicode digit, not only 0-9.
        for (char in newValue.text) {
            if (!char.isDigit()) {
                return
            }
        }
    }

    // If we are in "edit" mode and the cursor is restricted, only notify without updating the field's value
    if (isEditing.isEditing && cursorBehavior != CursorSelection.ANY) {
        // The caller still receives the new text, but the field's own state keeps the old value,
        // so with a restricted cursor the caller decides what is shown.
        onValueChange(newValue.text)
        return
    }

    // Update & notify about the change
    textFieldValue.textFieldValue = newValue
    onValueChange(newValue.text)
}

/**
 * Small input field icon button.
 */
@Composable
fun InputIcon(
    iconName: Icons,
    enabled: Boolean,
    onClick: (() -> Unit)?
) {
    val color = getTextColor(enabled = enabled)
    val iconContent: @Composable () -> Unit = {
        PelneTroIcon(icon = iconName, tint = color)
    }

    // If clickable, wrap the icon in a fixed-width button
    if (onClick != null) {
        // The button width is fixed so clickable and plain icons line up.
        IconButton(
            onClick = onClick,
            modifier = Modifier.width(MainTheme.dimens.spacing24),
            enabled = enabled
        ) {
            iconContent()
        }
    } else {
        iconContent()
    }
}

/**
 * Input field with hint text.
 * @param modifier Passes custom modifier
 * @param isError When `true` and the field is not focused, the hint is shown.
 * @param interactionSource allows us to get the focused state of the field.
 *        Pass a custom interaction source to modify state.
 * @param hintText Hint text to display while the hint is shown.
 * @param maxLines Maximum number of lines, passed on to the hint container.
 * @param contents Text-field content to display. `showHint` indicates if hint text should be shown or not.
 */
@Composable
fun InputWithHint(
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    hintText: String,
    maxLines: Int = 1,
    contents: @Composable (showHint: Boolean) -> Unit
) {
    val isFocused by interactionSource.collectIsFocusedAsState()
    // The hint hides while the field has focus, even when isError is true.
    val showHint = !isFocused && isError

    PelneTroInputHint(
        modifier = modifier,
        showHint = showHint,
        hintText = hintText,
        maxLines = maxLines,
        innerContent = {
            contents(showHint)
        }
    )
}
