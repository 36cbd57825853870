package com.pelnetro.design.composables

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.inputField.InputFieldFilter
import com.pelnetro.design.theme.Icons

val borderWidth = 2.dp

val FieldHeight = 48.dp
val FieldWidth = 113.dp

val FieldSpacing = 10.dp
val FieldPadding = 18.dp

@Composable
fun PelneTroInputHint(
	modifier: Modifier = Modifier,
	enabled: Boolean = false,
	hint: String,
	maxLines: Int = 1,
	overflow: TextOverflow = TextOverflow.Ellipsis,
	inputField: @Composable () -> Unit
) {
	// The hint colour follows enabled, which defaults to false, so callers must pass true to get
	// the enabled hint colour.
	val hintColor = inputHintColor(enabled)
	Column(
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
		modifier = modifier
	) {
		// The field is drawn first and the hint below it, FieldPadding (18.dp) apart.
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
	// The hint's enabled flag is fed from isError, not from enabled. The field's own error state
	// comes from the value InputWithHint passes into this lambda, so the hint and the field can
	// track that one flag together.
	InputWithHint(
		modifier = hintModifier,
		enabled = isError,
		hint = hint,
		source = interactionSource,
		maxLines = hintMaxLines,
		inputField = {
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

/**
 * Unlike the overload above, singleLine defaults to false here, so a call that omits it wraps
 * lines and may grow up to maxLines.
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
	// This overload passes no leading or trailing callbacks. enableActions only switches
	// enabledIcon on BaseInputField.
	InputWithHint(
		modifier = hintModifier,
		enabled = isError,
		hint = hint,
		source = interactionSource,
		maxLines = hintMaxLines,
		inputField = {
			BaseInputField(
				enabled = enabled,
				readOnly = readOnly,
				modifier = modifier,
				value = value,
				onValueChange = onValueChange,
				selection = selection,
				label = label,
				enabledIcon = enableActions,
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
 * This is a pass-through to BaseInputField that only renames parameters: options becomes
 * keyboardOptions, actions becomes keyboardActions, and transformation becomes
 * visualTransformation.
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
	BaseInputField(
		enabled = enabled,
		readOnly = readOnly,
		modifier = modifier,
		value = value,
		onValueChange = onValueChange,
		selection = selection,
		label = label,
		leadingAction = leadingAction,
		trailingAction = trailingAction,
		enabledIcon = enabledIcon,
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
