/*
 * Builds the themed text-input composables and their color and value helpers. PelneTroInputField
 * styles a fixed-height field with background, border and local focus tracking, then hands
 * everything to BaseInputField. The name field and the hint variants wrap it, and InputWithHint
 * reads focus from a MutableInteractionSource that its content field must share. Edits go through
 * applyInputFilters, which rejects, only reports, or stores and reports each new TextFieldValue.
 * Small functions pick theme colors from the enabled, error and focus flags, with disabled or
 * error taking priority as each one orders them.
 */
package com.pelnetro.design.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.pelnetro.design.composables.inputField.InputFieldFilter
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.gray500
import com.pelnetro.design.theme.red400

/**
 * Shared by PelneTroInputField and Selector, so a selector beside a field lines up at the same
 * height.
 */
val FieldHeight = 48.dp
/**
 * One shape object serves both background and border, so the fill and the outline round the same
 * corners.
 */
val cornerShape = RoundedCornerShape(6.dp)
val borderWidth = 2.dp
val largeSize = 113.dp
val smallSize = 10.dp
val mediumSize = 18.dp

// Maps the requested cursor placement to a text range over a value of the given length.
fun selectionRange(textLength: Int, selection: CursorSelection): TextRange = when (selection) {
    // For "abc", START gives a collapsed cursor at 0 and END a cursor at 3. Any other value, ANY
    // included, selects the whole text, 0 to 3.
    CursorSelection.START -> TextRange.Zero
    CursorSelection.END -> TextRange(textLength)
    else -> TextRange(0, textLength)
}

/**
 * Every nullable parameter falls back to a default before it reaches BaseInputField, so passing
 * null is the same as omitting it. The only extra state is the local focus flag that colors the
 * border.
 */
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
    // Set by the onFocusChanged modifier below and read by getBorderColor, so gaining focus
    // recolors the border on the next recomposition.
    var isFocused by remember { mutableStateOf(false) }
    val borderColor = getBorderColor(isError, isFocused)
    val backgroundColor =
        if (enabled) MainTheme.colors.backgroundSecondary else MainTheme.colors.backgroundDisabled
    val focusManager = LocalFocusManager.current
    // With no caller actions, any IME action clears focus. That also drops isFocused back to false
    // and removes the focus border.
    val actions = keyboardActions ?: KeyboardActions { focusManager.clearFocus() }

    // The caller's modifier comes first, then the width, height, fill and border. Background and
    // border use the same cornerShape.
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
        selection = selection ?: CursorSelection.ANY,
        hint = hint,
        keyboardOptions = keyboardOptions ?: KeyboardOptions.Default,
        keyboardActions = actions,
        singleLine = singleLine,
        filters = filters,
        maxLines = maxLines,
        // A password field masks its text whatever transformation is given.
        visualTransformation = if (isPassword) {
            PasswordVisualTransformation()
        } else {
            visualTransformation ?: VisualTransformation.None
        },
        interactionSource = interactionSource ?: remember { MutableInteractionSource() },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        onLeadingIconClick = onLeadingIconClick,
        onTrailingIconClick = onTrailingIconClick
    )
}

/**
 * Fixed width of Selector.
 */
val FieldWidth: Dp = 113.dp
/**
 * Gap Selector leaves after itself, outside its drawn box.
 */
val FieldSpacing: Dp = 10.dp
val FieldPadding: Dp = 18.dp

/**
 * Wraps PelneTroInputField and swaps the trailing icon by focus and text. The single onIconClick
 * serves whichever icon is shown, so the caller cannot tell a clear tap from a pencil tap by
 * callback alone.
 */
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
    // Separate from the inner field's own focus flag and updated by this composable's
    // onFocusChanged.
    val focused = remember { mutableStateOf(false) }
    val showClear = focused.value && value.isNotEmpty()
    val showPencil = !focused.value
    val nameModifier = modifier.fillMaxWidth()

    // Clear icon while editing non-empty text, pencil while not focused
    val trailingIcon = when {
        // showClear needs focus and showPencil needs its absence, so at most one holds. A focused
        // field with empty text falls to null and shows no icon.
        showClear -> Icons.XMARK_CIRCLE_FILLED
        showPencil -> Icons.PENCIL
        else -> null
    }

    // This focus callback sits ahead of the one PelneTroInputField appends, so both track the same
    // field's focus.
    PelneTroInputField(
        modifier = nameModifier
            .onFocusChanged {
                focused.value = it.isFocused
            },
        value = value,
        onValueChange = onValueChange,
        enabled = enabled,
        readOnly = readOnly,
        selection = selection,
        hint = placeholder,
        trailingIcon = trailingIcon,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        filters = filters,
        interactionSource = interactionSource,
        onTrailingIconClick = onIconClick
    )
}


/**
 * hintModifier styles the hint wrapper, while modifier goes to the inner field. isError is left at
 * its default false, so InputWithHint computes showHint as false here, and the content lambda
 * ignores that flag anyway.
 */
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

    // The inner field gets allowClear directly. The same
    // interactionSource goes to both the wrapper and the field, so they observe the same
    // interactions.
    InputWithHint(
        modifier = hintModifier,
        interactionSource = interactionSource,
        hintText = hint,
        maxLines = maxLines
    ) { _ ->
        PelneTroNameInputField(
            modifier = modifier,
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            readOnly = readOnly,
            selection = selection,
            placeholder = placeholder,
            allowClear = allowClear,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            interactionSource = interactionSource,
            filters = filters,
            onIconClick = onIconClick
        )
    }
}

/**
 * isHintEnabled drives the wrapper's isError, and maxLength is passed on as the hint container's
 * maxLines. The value handed to the content lambda is InputWithHint's showHint, which is true only
 * while unfocused with isHintEnabled, and it becomes the inner field's isError. onClear is wired
 * to the trailing icon click.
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
        isError = isHintEnabled,
        modifier = hintModifier,
        hintText = hint,
        maxLines = maxLength,
        interactionSource = interactionSource, contents = { focused ->
            PelneTroSelectorInputField(
                modifier = modifier,
                value = value,
                onValueChange = onValueChange,
                selectorValue = selectorValue,
                enabled = enabled,
                readOnly = readOnly,
                selection = selection,
                hint = prefix,
                isError = focused,
                filters = filters,
                options = keyboardOptions,
                actions = keyboardActions,
                source = interactionSource,
                onSelectorClick = onSelectorClick,
                onTrailingIconClick = onClear
            )
        })
}

// Input field controls used for both text and numeric input.
val FieldBorderWidth = 2.dp

/**
 * Lets applyInputFilters read the edit flag as isEditing.isEditing. It reads and writes the
 * underlying state value directly.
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

/**
 * Assigning through this property writes the state's value, so composables reading it recompose.
 */
private var MutableState<TextFieldValue>.textFieldValue: TextFieldValue
    get() = value
    set(value) {
        this.value = value
    }

/**
 * Applies filtering to the entered text, to make sure input is properly formatted.
 */
internal fun applyInputFilters(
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
        // The first filter whose skip returns true drops the edit entirely. Neither the stored
        // value nor the callback changes, so the keystroke has no effect.
        if (it.skip(newValue)) {
            return
        }
    }

    // If single digit mode, every character of the input must be numeric
    if (singleDigit) {
        // Despite the name, every character is checked. "12" passes and "1a" is rejected, while
        // empty text passes because the loop never runs, so deleting everything is still allowed.
        for (char in newValue.text) {
            if (!char.isDigit()) {
                return
            }
        }
    }

    // If we are in "edit" mode and the cursor is restricted, only notify without updating the field's value
    if (isEditing.isEditing && cursorBehavior != CursorSelection.ANY) {
        // While editing with a START or END restriction, the stored TextFieldValue keeps its old
        // text and selection. Only the caller hears the new text.
        onValueChange(newValue.text)
        return
    }

    // Update & notify about the change
    textFieldValue.textFieldValue = newValue
    // Only this path stores newValue with the selection as typed. The callback receives plain
    // text, without selection or composition.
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
    // isError is left false, so the tint is contentDisabled when disabled and contentPrimary
    // otherwise.
    val color = getTextColor(enabled = enabled)
    val iconContent: @Composable () -> Unit = {
        PelneTroIcon(icon = iconName, tint = color)
    }

    // If clickable, wrap the icon in a fixed-width button
    if (onClick != null) {
        // The button is passed enabled, so a disabled icon ignores taps. Its width is pinned to
        // the theme's spacing24.
        IconButton(
            onClick = onClick,
            modifier = Modifier.width(MainTheme.dimens.spacing24),
            enabled = enabled
        ) {
            iconContent()
        }
    } else {
        // With no click handler the icon is drawn bare, with no touch target of its own.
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
    // Reflects only focus interactions emitted into this source, so the wrapped field must be
    // given the same instance for the hint to react.
    val isFocused by interactionSource.collectIsFocusedAsState()
    // With isError true, the hint shows while unfocused and hides as soon as the field takes
    // focus. With isError false it never shows.
    val showHint = !isFocused && isError

    PelneTroInputHint(
        modifier = modifier,
        enabled = showHint,
        hint = hintText,
        maxLines = maxLines,
        inputField = {
            contents(showHint)
        }
    )
}

/**
 * A fixed-size clickable field showing [text] with a chevron at its end.
 */
@Composable
fun Selector(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean,
    isError: Boolean,
    onClick: () -> Unit,
) {
    // The border gets no focus flag, so it is red400 on error and transparent otherwise. Its width
    // is still reserved, so the size is the same in both states.
    val backgroundColor = getBackgroundColor(enabled)
    val borderColor = getBorderColor(isError)
    val textColor = getTextColor(enabled = enabled)

    // The end padding comes before the background, so the gap sits outside the drawn box.
    // clickable follows the inner horizontal padding, so only the area inside that inset reacts to
    // taps, with no ripple because indication is null.
    val modifier = modifier
        .padding(end = FieldSpacing)
        .width(FieldWidth)
        .height(FieldHeight)
        .background(color = backgroundColor, shape = cornerShape)
        .border(
            width = borderWidth,
            color = borderColor,
            shape = cornerShape,
        )
        .padding(horizontal = MainTheme.dimens.spacing16)
        .clickable(
            enabled = enabled,
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick,
        )
    Column(
        modifier = modifier,
    ) {
        ConstraintLayout(
            modifier = Modifier.fillMaxSize(),
        ) {
            // References that let the text and the chevron constrain against each other.
            val (sampleText, chevronDown) = createRefs()

            PelneTroParagraphMediumText(
                modifier = Modifier.constrainAs(sampleText) {
                    start.linkTo(parent.start)
                    end.linkTo(chevronDown.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // The text stretches between the parent start and the chevron and ellipsizes
                    // on one line. The chevron keeps its own size, so long text never pushes it
                    // out.
                    width = Dimension.fillToConstraints
                },
                text = text,
                color = textColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            PelneTroIcon(
                modifier = Modifier.constrainAs(chevronDown) {
                    start.linkTo(sampleText.end)
                    end.linkTo(parent.end)
                    width = Dimension.wrapContent
                },
                icon = Icons.CHEVRON_DOWN,
                tint = textColor,
            )
        }
    }
}

@Composable
@Suppress("LongMethod")
private fun getBackgroundColor(enabled: Boolean): Color {
    return if (enabled) {
        MainTheme.colors.backgroundSecondary
    } else {
        MainTheme.colors.backgroundDisabled
    }
}

/**
 * Error outranks focus. Error with focus gives red400, focus alone gives gray500, and neither
 * gives Transparent.
 */
private fun getBorderColor(isError: Boolean, isFocused: Boolean = false): Color {
    return if (isError) {
        red400
    } else if (isFocused) {
        gray500
    } else {
        Color.Transparent
    }
}

@Composable
@Suppress("LongMethod")
internal fun getHintColor(enabled: Boolean): Color {
    return if (enabled) {
        MainTheme.colors.contentNegative
    } else {
        MainTheme.colors.contentPrimary
    }
}

/**
 * Builds a [TextFieldValue] whose cursor sits where [valueCursorSelection] asks.
 */
internal fun createTextFieldValue(
    value: String,
    valueCursorSelection: CursorSelection,
): TextFieldValue {
    // For "abc", START puts the cursor at 0 and END at 3.
    val textValue = when (valueCursorSelection) {
        CursorSelection.START -> TextFieldValue(value, TextRange.Zero)
        CursorSelection.END -> TextFieldValue(value, TextRange(value.length))
        else -> {
            // Uses TextFieldValue's default selection, TextRange.Zero, so ANY also starts with the
            // cursor at 0, unlike selectionRange, where ANY selects all.
            TextFieldValue(value)
        }
    }
    return textValue
}

@Composable
internal fun getTextColor(isError: Boolean = false, enabled: Boolean): Color {
    // Disabled outranks error: enabled false with isError true still gives contentDisabled.
    return if (!enabled) {
        MainTheme.colors.contentDisabled
    } else if (isError) {
        MainTheme.colors.contentSecondary
    } else {
        MainTheme.colors.contentPrimary
    }
}
