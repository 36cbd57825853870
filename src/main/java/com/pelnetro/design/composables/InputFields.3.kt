package com.pelnetro.design.composables

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.pelnetro.design.composables.inputField.InputFieldFilter

private val FieldWidth: Dp = 113.dp

private val FieldSpacing: Dp = 10.dp

private val FieldPadding: Dp = 18.dp

/**
 * Shows a selector input field inside a hint wrapper. The hint is off unless isHintEnabled is
 * true, independent of the field's own enabled flag. maxLength goes only to the wrapper, not to
 * the field. modifier styles the field and hintModifier styles the wrapper. The default
 * interaction source is remembered across recompositions, so focus tracking keeps the same
 * instance.
 */
@Composable
fun PelneTroSelectorInputWithHint(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    selectorValue: String,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    selection: CursorSelection = CursorSelection.ANY,
    prefix: String? = null,
    isHintEnabled: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    filters: List<InputFieldFilter>? = null,
    hintModifier: Modifier = Modifier,
    hint: String,
    maxLength: Int = 1,
    onSelectorClick: () -> Unit = {},
    onClear: () -> Unit = {}
) {
    // The hint wrapper shares the interaction source and passes its focus state to the field
    InputWithHint(
        enabled = isHintEnabled,
        modifier = hintModifier,
        text = hint,
        maxLength = maxLength,
        interactionSource = interactionSource, content = { focused ->
            PelneTroSelectorInputField(
                modifier = modifier,
                value = value,
                onValueChange = onValueChange,
                selectorValue = selectorValue,
                enabled = enabled,
                readOnly = readOnly,
                selection = selection,
                prefix = prefix,
                focused = focused,
                filters = filters,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                interactionSource = interactionSource,
                onSelectorClick = onSelectorClick,
                onClear = onClear
            )
        })
}
