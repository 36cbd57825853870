/*
 * Reusable Jetpack Compose text inputs. Each public wrapper renames its parameters and forwards
 * them to a PelneTroInputField overload. The hint variants place that field inside InputWithHint,
 * which gives its content lambda an error flag. The password, search and selector variants keep
 * small local state (visibility, focus) to pick the trailing icon. BaseInputField is the core
 * field: it keeps its own TextFieldValue, syncs it from the caller's value, places the cursor when
 * focus arrives, and sends every edit through applyInputFilters, so the caller owns the text
 * through value and onValueChange.
 */
package com.pelnetro.design.composables

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.inputField.InputFieldFilter
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme


/**
 * Stacks any field above a small hint line, with FieldPadding between them. The hint colour comes
 * from getHintColor(enabled), and enabled defaults to false here, unlike the other wrappers.
 */
@Composable
fun PelneTroInputHint(
	modifier: Modifier = Modifier,
	enabled: Boolean = false,
	hint: String,
	maxLines: Int = 1,
	overflow: TextOverflow = TextOverflow.Ellipsis,
	inputField: @Composable () -> Unit
) {
	val hintColor = getHintColor(enabled)
	Column(
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
		modifier = modifier
	) {
		// The field is drawn first, so the hint always sits below it.
		inputField()
		Spacer(modifier = Modifier.height(FieldPadding))
		PelneTroParagraphSmallText(
			text = hint,
			color = hintColor,
			maxLines = maxLines,
			overflow = overflow,
		)
	}
}

/**
 * Because of its label and leadingAction/trailingAction parameters, the inner call resolves to the
 * label-based PelneTroInputField overload, which adds clickable icon callbacks. singleLine
 * defaults to true in this overload.
 */
@Composable
fun PelneTroInputWithHint(
	modifier: Modifier = Modifier,
	value: String,
	onValueChange: (String) -> Unit,
	enabled: Boolean = true,
	readOnly: Boolean = false,
	selection: CursorSelection? = CursorSelection.ANY,
	label: String? = null,
	leadingAction: (() -> Unit)? = null,
	trailingAction: (() -> Unit)? = null,
	leadingIcon: Icons? = null,
	trailingIcon: Icons? = null,
	isError: Boolean = false,
	transformation: VisualTransformation = VisualTransformation.None,
	options: KeyboardOptions = KeyboardOptions.Default,
	actions: KeyboardActions? = null,
	filters: List<InputFieldFilter>? = null,
	singleLine: Boolean = true,
	maxLines: Int = Int.MAX_VALUE,
	interactionSource: MutableInteractionSource? = remember { MutableInteractionSource() },
	hintModifier: Modifier = Modifier,
	hint: String,
	hintMaxLines: Int = 1,
) {
	// The field's isError is taken from the flag InputWithHint passes to the content lambda (it),
	// not from this function's isError directly. hintMaxLines limits the hint, while maxLines
	// limits the field text.
	InputWithHint(
		modifier = hintModifier,
		isError = isError,
		hintText = hint,
		interactionSource = interactionSource ?: remember { MutableInteractionSource() },
		maxLines = hintMaxLines,
		contents = {
			PelneTroInputField(
				enabled = enabled,
				readOnly = readOnly,
				modifier = modifier,
				value = value,
				onValueChange = onValueChange,
				selection = selection,
				label = label,
				leadingAction = leadingAction,
				trailingAction = trailingAction,
				leadingIcon = leadingIcon,
				trailingIcon = trailingIcon,
				options = options,
				actions = actions,
				singleLine = singleLine,
				isError = it,
				filters = filters,
				maxLines = maxLines,
				transformation = transformation,
				interactionSource = interactionSource,
			)
		}
	)
}

@Composable
fun PelneTroInputWithHint(
	modifier: Modifier = Modifier,
	value: String,
	onValueChange: (String) -> Unit,
	enabled: Boolean = true,
	readOnly: Boolean = false,
	selection: CursorSelection? = CursorSelection.ANY,
	label: String? = null,
	enableActions: Boolean = false,
	leadingIcon: Icons? = null,
	trailingIcon: Icons? = null,
	isError: Boolean = false,
	transformation: VisualTransformation = VisualTransformation.None,
	options: KeyboardOptions = KeyboardOptions.Default,
	actions: KeyboardActions? = null,
	filters: List<InputFieldFilter>? = null,
	singleLine: Boolean = false,
	maxLines: Int = Int.MAX_VALUE,
	interactionSource: MutableInteractionSource? = remember { MutableInteractionSource() },
	hintModifier: Modifier = Modifier,
	hint: String,
	hintMaxLines: Int = 1,
) {
	// Unlike the overload above, this one calls the hint-based PelneTroInputField directly,
	// passing label as hint, and gives no icon click callbacks. singleLine defaults to false here.
	InputWithHint(
		modifier = hintModifier,
		isError = isError,
		hintText = hint,
		interactionSource = interactionSource ?: remember { MutableInteractionSource() },
		maxLines = hintMaxLines,
		contents = {
			PelneTroInputField(
				enabled = enabled,
				readOnly = readOnly,
				modifier = modifier,
				value = value,
				onValueChange = onValueChange,
				selection = selection,
				hint = label,
				leadingIcon = leadingIcon,
				trailingIcon = trailingIcon,
				keyboardOptions = options,
				keyboardActions = actions,
				singleLine = singleLine,
				isError = it,
				filters = filters,
				maxLines = maxLines,
				visualTransformation = transformation,
				interactionSource = interactionSource,
			)
		}
	)
}

/**
 * Adapter that renames parameters for the hint-based overload: label becomes hint,
 * leadingAction/trailingAction become onLeadingIconClick/onTrailingIconClick, options/actions
 * become keyboardOptions/keyboardActions, and transformation becomes visualTransformation.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PelneTroInputField(
	modifier: Modifier = Modifier,
	value: String,
	onValueChange: (String) -> Unit,
	enabled: Boolean = true,
	readOnly: Boolean = false,
	selection: CursorSelection? = CursorSelection.ANY,
	label: String?,
	leadingAction: (() -> Unit)? = null,
	trailingAction: (() -> Unit)? = null,
	enabledIcon: Boolean = false,
	leadingIcon: Icons? = null,
	trailingIcon: Icons? = null,
	isError: Boolean = false,
	transformation: VisualTransformation = VisualTransformation.None,
	options: KeyboardOptions = KeyboardOptions.Default,
	actions: KeyboardActions? = null,
	filters: List<InputFieldFilter>? = null,
	singleLine: Boolean = false,
	maxLines: Int = Int.MAX_VALUE,
	interactionSource: MutableInteractionSource? = remember { MutableInteractionSource() },
) {
	PelneTroInputField(
		enabled = enabled,
		readOnly = readOnly,
		modifier = modifier,
		value = value,
		onValueChange = onValueChange,
		selection = selection,
		hint = label,
		onLeadingIconClick = leadingAction,
		onTrailingIconClick = trailingAction,
		leadingIcon = leadingIcon,
		trailingIcon = trailingIcon,
		keyboardOptions = options,
		keyboardActions = actions,
		singleLine = singleLine,
		isError = isError,
		filters = filters,
		maxLines = maxLines,
		visualTransformation = transformation,
		interactionSource = interactionSource,
	)
}

/**
 * The field starts masked with the STATE_EYE_SLASH icon, and a click on that icon switches to
 * plain text with STATE_EYE. The visibility flag lives in this composable's remembered state, so
 * each instance has its own.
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
        filters = filters,
        onTrailingIconClick = remember { { passwordVisible = !passwordVisible } })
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
    // InputWithHint gets its arguments by position as container modifier, error flag, interaction
    // source, hint text and hint line count. The inner password call is also positional and relies
    // on PelneTroPasswordInputField's parameter order, with the lambda's error in the isError
    // slot. maxLines here limits the hint, not the password.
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

val FieldMinWidth = 113.dp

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
    // Holds whether the field has focus, and it decides the trailing icon.
    var isFocused by remember { mutableStateOf(false) }
    val onFocus = { it: FocusState -> isFocused = it.isFocused }

    // Focus tracking is appended after the caller's modifier, so any modifiers the caller set stay
    // in place.
    val modifierFinal = modifier.onFocusChanged(onFocus)
    // The clear icon exists only while focused, and clicking it only calls onClick. The field does
    // not empty itself, so the caller must reset value in onClick; the default {} leaves the text
    // unchanged.
    val trailing = if (isFocused) Icons.XMARK_CIRCLE_FILLED else null

    PelneTroInputField(
        modifier = modifierFinal,
        value = value,
        onValueChange = onValueChange,
        enabled = enabled,
        readOnly = readOnly,
        selection = selection,
        hint = placeholder,
        leadingIcon = Icons.MAGNIFYING_GLASS,
        trailingIcon = trailing,
        isError = error,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        filters = filters,
        interactionSource = interactionSource,
        onTrailingIconClick = onClick,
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
    // The parameter names are used the other way round from the other hint wrappers:
    // inputFieldModifier goes to the hint container and modifier goes to the search field. The
    // error flag from InputWithHint replaces error on the field.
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
    // Focus state used only to show or hide the clear icon.
    var focused by remember { mutableStateOf(false) }
    // Rebuilt from fieldModifier on every composition, so focus tracking and fillMaxWidth are
    // added once per pass, not stacked up.
    var theFieldModifier = fieldModifier
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The selector is measured first, so the field's fillMaxWidth takes only the width left in
        // the Row after it.
        Selector(
            text = selectorValue,
            enabled = enabled,
            isError = isError,
            onClick = onSelectorClick
        )

        // Track focus so the clear icon is shown only while the field is focused
        theFieldModifier = theFieldModifier.fillMaxWidth().onFocusChanged {
            // Each focus change triggers recomposition and toggles XMARK_CIRCLE_FILLED.
            focused = it.isFocused
        }
        // The field is drawn in error style whenever the selector is shown, even without an error.
        // For example, showSelector = true and isError = false gives the field isError = true.
        val fieldShowValidation = showSelector || isError
        // Clicks on the clear icon go to onTrailingIconClick and do not change value, and selector
        // taps go to onSelectorClick.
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
            keyboardOptions = options,
            keyboardActions = actions,
            singleLine = singleLine,
            filters = filters,
            interactionSource = source,
            isFocusable = isFocusable,
            onTrailingIconClick = onTrailingIconClick
        )
    }
}

/**
 * The caller's value is the source of the text, but the field displays innerText, its own
 * TextFieldValue. Edits reach the caller only through applyInputFilters, which also receives both
 * state holders and so can write innerText and isEditing. The decoration box lays out the optional
 * icons around the text and draws the hint on top of it.
 */
@Composable
fun BaseInputField(
    modifier: Modifier = Modifier,
    value: String,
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
    // Kept as a State object, not only as a delegate, so applyInputFilters can read and reset the
    // editing flag.
    val isEditingState = remember { mutableStateOf(false) }
    var isEditing by isEditingState
    // Set from value at first composition and after that only by the value effect. The hint
    // therefore follows the value the caller passes back, not what is typed into innerText.
    var isEmpty by remember { mutableStateOf(value.isEmpty()) }
    // The same helper called with true gives the hint colour, and both colours follow enabled.
    val textColor = getTextColor(false, enabled)
    val style = MainTheme.typography.paragraphMedium.copy(color = textColor)
    val hintColor = getTextColor(true, enabled)
    // Built from value and selection only on first composition. Later changes to value arrive
    // through the effect below, not through this initializer.
    val innerTextState = remember { mutableStateOf(createTextFieldValue(value, selection)) }
    var innerText by innerTextState

    // Keeps the field's own value in sync with the value passed in from outside.
    LaunchedEffect(value) {
        // copy keeps the current selection, and TextFieldValue limits it to the new text length.
        // For example, a cursor at 5 in "hello" becomes 2 when value changes to "hi". The effect
        // runs after composition, so the new text shows on the next frame.
        innerText = innerText.copy(text = value)
        isEmpty = value.isEmpty()
    }

    // Once the field gains focus, places the cursor as requested by [selection].
    LaunchedEffect(isEditing) {
        // With ANY, the cursor stays wherever the user's touch placed it.
        if (isEditing && selection != CursorSelection.ANY) {
            // Resetting the flag makes the placement happen once per focus gain. Because
            // onFocusChanged reports only changes, isEditing becomes true again only after focus
            // is lost and regained.
            isEditing = false
            val textLength = innerText.text.length

            // An empty text has no range to place, so it is skipped.
            if (textLength > 0) {
                innerText = TextFieldValue(
                    text = innerText.text,
                    selection = selectionRange(innerText.text.length, selection)
                )
            }
        }
    }

    // This runs in composition, not in an effect, so while moveCursorToEnd is true the cursor is
    // moved back to the end on every recomposition. For "abc" that gives the range from
    // selectionRange(3, END).
    if (moveCursorToEnd && innerText.text.isNotEmpty()) {
        innerText = TextFieldValue(
            text = innerText.text,
            selection = selectionRange(innerText.text.length, CursorSelection.END)
        )
    }

    // This is the only writer of focus into isEditing, and it starts the cursor-placement effect
    // above.
    val updatedModifier = modifier.onFocusChanged { isEditing = it.isFocused }

    // The field shows only innerText, so an edit appears on screen only once applyInputFilters
    // writes it into innerTextState. applyFilters and filters decide what is passed on to
    // onValueChange.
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
                // The leading icon and its spacer are added together, so without an icon the text
                // starts right at the horizontal padding.
                if (leadingIcon != null) {
                    InputIcon(leadingIcon, enabled, onLeadingIconClick)
                    Spacer(modifier = Modifier.width(FieldSpacing))
                }

                // weight(1f) gives the text area all the width not used by the icons. TopStart
                // puts the hint at the same origin as the text.
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    innerTextField()
                    // The hint is drawn after innerTextField, so it is painted on top of the text
                    // area. An empty or null hint draws nothing.
                    if (isEmpty && !hint.isNullOrEmpty()) {
                        PelneTroParagraphMediumText(text = hint, color = hintColor)
                    }
                }

                // The spacer comes before the trailing icon so the gap sits between the text and
                // the icon.
                if (trailingIcon != null) {
                    Spacer(modifier = Modifier.width(FieldSpacing))
                    InputIcon(trailingIcon, enabled, onTrailingIconClick)
                }
            }
        }
    )
}
