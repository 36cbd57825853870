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
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.inputField.InputFieldFilter
import com.pelnetro.design.theme.Icons

private val FieldHeight = 48.dp

private val FieldWidth = 113.dp

private val FieldSpacing = 10.dp

private val FieldPadding = 18.dp

/**
 * Password field that starts masked and toggles plain text when the trailing eye icon is clicked.
 * The visibility flag lives only in this composition, so it returns to masked when the field
 * leaves and re-enters composition.
 */
@Composable
fun PelneTroPasswordInputField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    selection: CursorSelection = CursorSelection.ANY,
    label: String? = null,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    filters: List<InputFieldFilter>? = null
) {
    // Whether the password is shown in plain text instead of masked
    var passwordVisible by remember { mutableStateOf(false) }

    // The first seven arguments are positional and must keep PelneTroInputField's parameter order.
    // The click lambda is remembered once and writes through the state delegate, so every click
    // toggles the current value. Masking changes only the display; onValueChange still receives
    // plain text.
    PelneTroInputField(
        modifier,
        value,
        onValueChange,
        enabled,
        readOnly,
        selection,
        label,
        visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = if (passwordVisible) Icons.STATE_EYE else Icons.STATE_EYE_SLASH,
        isError = isError,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        interactionSource = interactionSource,
        inputFilters = filters,
        onIconClicked = remember { { passwordVisible = !passwordVisible } })
}

@Composable
fun PelneTroPasswordInputWithHint(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    selection: CursorSelection = CursorSelection.ANY,
    label: String? = null,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    filters: List<InputFieldFilter>? = null,
    containerModifier: Modifier = Modifier,
    hint: String,
    maxLines: Int = 1
) {
    // The field gets the error flag that InputWithHint supplies, not isError directly. Both share
    // one interactionSource.
    InputWithHint(containerModifier, isError, interactionSource, hint, maxLines) { error ->
        PelneTroPasswordInputField(
            modifier,
            value,
            onValueChange,
            enabled,
            readOnly,
            selection,
            label,
            error,
            keyboardOptions,
            keyboardActions,
            interactionSource,
            filters
        )
    }
}
