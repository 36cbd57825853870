/*
 * Renders a single themed credentials text field with a fixed height, a background that follows
 * the enabled flag, and a placeholder shown while the value is empty. SelectCredentialsInputField
 * sets size, background and default keyboard behaviour, then passes everything to BaseInputField.
 * BaseInputField keeps its own TextFieldValue so it can control the cursor and selection. The
 * caller owns the text as a plain String: edits go up through onValueChange and come back as the
 * value parameter, which an effect copies into the local state. A CursorSelection mode decides
 * where the cursor or selection lands at first and after the field gains focus.
 */
package com.brabefen.luna.ui.settings.credentials.chooser.v2

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.CursorSelection
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.MainTheme

/**
 * Height shared by the field and its background fill, added after the caller's modifier.
 */
val InputFieldHeight = 48.dp

@Composable
fun SelectCredentialsInputField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    selection: CursorSelection = CursorSelection.ANY,
    placeholder: String? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions? = null,
    singleLine: Boolean = true,
    maxLength: Int = Int.MAX_VALUE,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: TextAlign = TextAlign.Center,
    shape: Shape = RectangleShape,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    val focusManager = LocalFocusManager.current
    val isFocused = remember { mutableStateOf(false) }

    // Only the background depends on enabled here; text and placeholder colours are chosen in
    // getTextColor.
    val backgroundColor = if (enabled) {
        MainTheme.colors.backgroundSecondary
    } else {
        MainTheme.colors.backgroundDisabled
    }

    // Without explicit actions, any IME action just drops the focus
    val iKeyboardActions = keyboardActions ?: KeyboardActions(onAny = { focusManager.clearFocus() })

    // The shape only outlines the background fill; BaseInputField itself receives no shape.
    BaseInputField(
        modifier = modifier
            .fillMaxWidth()
            .height(InputFieldHeight)
            .background(color = backgroundColor, shape = shape)
            .onFocusChanged {
                isFocused.value = it.isFocused
            },
        value = value,
        onValueChange = onValueChange,
        enabled = enabled,
        readOnly = readOnly,
        selection = selection,
        placeholder = placeholder,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = iKeyboardActions,
        singleLine = singleLine,
        maxLength = maxLength,
        maxLines = maxLines,
        interactionSource = interactionSource,
        textAlign = textAlign
    )
}

@Composable
private fun BaseInputField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    selection: CursorSelection,
    placeholder: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = true,
    maxLength: Int = Int.MAX_VALUE,
    maxLines: Int = Int.MAX_VALUE,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    cursorBrush: Brush = SolidColor(MainTheme.colors.contentPrimary),
    textAlign: TextAlign
) {
    // Set by onFocusChanged on the text field and cleared again by the focus effect below, so it
    // is not a steady mirror of focus.
    val isFocused = remember { mutableStateOf(false) }
    // Derived from the value parameter, not from local edits, so the placeholder hides only once
    // the caller passes back a non-empty value.
    val isEmpty = remember { mutableStateOf(value.isEmpty()) }
    val textColor = enabled.getTextColor()
    val textStyle = MainTheme.typography.paragraphMedium.copy(
        color = textColor,
        textAlign = textAlign
    )
    val placeholderColor = enabled.getTextColor(isHighlighted = true)
    // Seeded once from the initial value; later value changes replace only its text and keep the
    // current selection and composition.
    val textFieldValue = remember { mutableStateOf(selection.createInitialValue(value)) }

    LaunchedEffect(value) {
        textFieldValue.value = textFieldValue.value.copy(text = value)
        isEmpty.value = value.isEmpty()
    }

    // On gaining focus, place the cursor as requested by the selection mode
    LaunchedEffect(isFocused.value) {
        // In ANY mode the cursor stays where the user put it. Otherwise the flag is cleared at
        // once, so the body acts once per focus gain, and non-empty text gets the mode's
        // selection; for example, END with "abcd" puts the cursor at 4. Empty text leaves the
        // value untouched.
        if (isFocused.value && selection != CursorSelection.ANY) {
            isFocused.value = false
            if (textFieldValue.value.text.isNotEmpty()) {
                textFieldValue.value = TextFieldValue(
                    text = textFieldValue.value.text,
                    selection = selection.getSelectionRange(textLength = textFieldValue.value.text.length)
                )
            }
        }
    }

    // Centred text also centres the placeholder; any other alignment pins both to the top start of
    // the box.
    val boxAlignment = if (textAlign == TextAlign.Center) Alignment.Center else Alignment.TopStart

    BasicTextField(
        value = textFieldValue.value,
        onValueChange = { newText: TextFieldValue ->
            if (newText.text.length > maxLength) return@BasicTextField
            if (isFocused.value && selection != CursorSelection.ANY) {
                onValueChange(newText.text)
            } else {
                textFieldValue.value = newText
                onValueChange(newText.text)
            }
        },
        modifier = modifier.onFocusChanged { isFocused.value = it.isFocused },
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        visualTransformation = visualTransformation,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        cursorBrush = cursorBrush,
        decorationBox = { innerTextField ->
            Row(
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = MainTheme.dimens.spacing16, vertical = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = boxAlignment
                ) {
                    // The placeholder is drawn in the same Box on top of the inner text field,
                    // using the same alignment.
                    innerTextField()
                    if (isEmpty.value && placeholder?.isNotEmpty() == true) {
                        PelneTroParagraphMediumText(
                            text = placeholder,
                            color = placeholderColor,
                            textAlign = textAlign
                        )
                    }
                }
            }
        }
    )
}

@Composable
private fun Boolean.getTextColor(isHighlighted: Boolean = false): Color {
    // A disabled field always uses contentDisabled. When the field is enabled, isHighlighted
    // chooses contentSecondary (used for the placeholder) over contentPrimary.
    val textColor = if (!this) MainTheme.colors.contentDisabled else {
        if (isHighlighted) {
            MainTheme.colors.contentSecondary
        } else {
            MainTheme.colors.contentPrimary
        }
    }
    return textColor
}

/**
 * START and END take their cursor from getSelectionRange. Any other mode, ANY included, keeps
 * TextFieldValue's default collapsed cursor at 0, so the select-all branch of getSelectionRange is
 * never reached from here.
 */
private fun CursorSelection.createInitialValue(value: String) = when (this) {
    CursorSelection.START -> TextFieldValue(
        value,
        selection = getSelectionRange(value.length),
    )
    CursorSelection.END -> TextFieldValue(
        value,
        selection = getSelectionRange(value.length)
    )
    else -> TextFieldValue(text = value)
}

/**
 * For text "hello", START gives a cursor at 0, END a cursor at 5, and any other mode selects 0 to
 * 5, the whole text.
 */
private fun CursorSelection.getSelectionRange(textLength: Int) = when (this) {
    CursorSelection.START -> TextRange(0, 0)
    CursorSelection.END -> TextRange(textLength)
    else -> TextRange(0, textLength)
}
