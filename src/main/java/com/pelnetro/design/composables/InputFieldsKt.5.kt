package com.pelnetro.design.composables

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.pelnetro.design.composables.inputField.InputFieldFilter
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

val borderWidth = 2.dp
val FieldHeight = 48.dp
val FieldWidth = 113.dp
val FieldSpacing = 10.dp
val FieldPadding = 18.dp

@Composable
fun BaseInputField(
    modifier: Modifier = Modifier,
    text: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    selection: CursorSelection,
    hint: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = true,
    moveCursorToEnd: Boolean = false,
    filters: List<InputFieldFilter>? = null,
    maxLines: Int = Int.MAX_VALUE,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    brush: Brush = SolidColor(MainTheme.colors.contentPrimary),
    applyFilters: Boolean = false,
    leadingIcon: Icons? = null,
    trailingIcon: Icons? = null,
    onLeadingIconClick: (() -> Unit)? = null,
    onTrailingIconClick: (() -> Unit)? = null
) {
    // Kept as a State object, not only a delegate, so applyInputFilters can read and write it.
    val isEditingState = remember { mutableStateOf(false) }
    var isEditing by isEditingState
    // Updated only from the incoming text, so the hint follows what the caller passes back, not
    // raw keystrokes.
    var isEmpty by remember { mutableStateOf(text.isEmpty()) }
    val textColor = getTextColor(false, enabled)
    val style = MainTheme.typography.paragraphMedium.copy(color = textColor)
    val hintColor = getTextColor(true, enabled)
    // The initial value is built once; later changes to text arrive through the effect below.
    val innerTextState = remember { mutableStateOf(createTextFieldValue(text, selection)) }
    var innerText by innerTextState

    // Keeps the field's own value in sync with the text passed in from outside.
    LaunchedEffect(text) {
        // Copy keeps the current selection and composition; only the text is replaced.
        innerText = innerText.copy(text = text)
        isEmpty = text.isEmpty()
    }

    // Once the field gains focus, places the cursor as requested by [selection].
    LaunchedEffect(isEditing) {
        if (isEditing && selection != CursorSelection.ANY) {
            // Reset right after placing the cursor, so the placement runs once per focus gain and
            // later taps inside the field can move the cursor freely.
            isEditing = false
            val textLength = innerText.text.length

            // With empty text there is nothing to place the cursor within, so the value is left as
            // is.
            if (textLength > 0) {
                innerText = TextFieldValue(
                    text = innerText.text,
                    selection = selectionRange(innerText.text.length, selection)
                )
            }
        }
    }

    // Runs on every recomposition, so while moveCursorToEnd is true any cursor move by the user is
    // overridden with the END position.
    if (moveCursorToEnd && innerText.text.isNotEmpty()) {
        innerText = TextFieldValue(
            text = innerText.text,
            selection = selectionRange(innerText.text.length, CursorSelection.END)
        )
    }

    // Losing focus sets isEditing to false, so the next focus gain restarts the cursor effect.
    val updatedModifier = modifier.onFocusChanged { isEditing = it.isFocused }

    BasicTextField(
        value = innerText,
        onValueChange = { textFieldValue ->
            applyInputFilters(
                filters,
                applyFilters,
                selection,
                onValueChange,
                isEditingState,
                innerTextState,
                textFieldValue
            )
        },
        modifier = updatedModifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = style,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        visualTransformation = visualTransformation,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        cursorBrush = brush,
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = MainTheme.dimens.spacing16),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (leadingIcon != null) {
                    InputIcon(leadingIcon, enabled, onLeadingIconClick)
                    Spacer(modifier = Modifier.width(FieldSpacing))
                }

                // Weight gives the text the width left over by the icons, and the hint is drawn
                // over it at the same start position.
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    innerTextField()
                    if (isEmpty && !hint.isNullOrEmpty()) {
                        PelneTroParagraphMediumText(text = hint, color = hintColor)
                    }
                }

                if (trailingIcon != null) {
                    Spacer(modifier = Modifier.width(FieldSpacing))
                    InputIcon(trailingIcon, enabled, onTrailingIconClick)
                }
            }
        }
    )
}
