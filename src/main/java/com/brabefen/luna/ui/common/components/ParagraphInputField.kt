/*
 * Shows a multi-line text input that starts as a read-only saved view and can switch into an
 * editable, scrolling field. ParagraphInputField holds the current string and an editable flag. In
 * the saved view, the icon button either opens a confirmation dialog (when hintRes is given) or
 * switches straight to editing with a focus request. The editable field keeps its own
 * TextFieldValue and forwards edits through onValueChange; the wrapper stores each one and passes
 * it back as text. Changes to text, focus or scrollable height call scrollToCursor, which maps the
 * cursor's line to a proportional scroll position, and a Canvas thumb shows that position while
 * the field is focused.
 */
package com.brabefen.luna.ui.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.annotation.StringRes

import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.brabefenLightColors
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.red400
import com.pelnetro.design.theme.gray500

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import com.brabefen.luna.R

/**
 * Used for the editable field's border and background and for the saved field's background, so
 * both views share one outline.
 */
private val fieldShape = RoundedCornerShape(6.dp)
private val borderWidth = 2.dp
/**
 * Fixed height of the editable field; content taller than this scrolls inside it instead of
 * growing the field.
 */
private val fieldHeight = 134.dp

/**
 * Draws a rounded thumb whose height is the visible share of the content, never less than 20% of
 * the track, and whose position is the scroll value as a fraction of maxValue spread over the
 * track's free space.
 */
@Composable
private fun ScrollIndicator(modifier: Modifier, state: ScrollState, color: Color = MainTheme.colors.contentTertiary) {
    val max = state.maxValue
    val current = state.value
    Canvas(modifier = modifier) {
        // With a 100 px track and maxValue 300, the visible share is 100 / 400 = 0.25, so the
        // thumb is 25 px; with maxValue 900 the share of 0.1 is raised to the 0.2 floor, giving 20
        // px.
        val thumbHeight = size.height * max(0.2f, size.height / (max + size.height))
        // At value 150 of 300 with a 25 px thumb, the top sits at 0.5 × 75 = 37.5 px; at value ==
        // maxValue the thumb touches the bottom.
        val thumbMinY = 0f + current.toFloat() / max * (size.height - thumbHeight)
        // A corner radius of half the width rounds both ends of the thumb fully.
        drawRoundRect(
            color = color,
            topLeft = Offset(0f, thumbMinY),
            size = Size(this.size.width, thumbHeight),
            cornerRadius = CornerRadius(size.width / 2f, size.width / 2f)
        )
    }
}

/**
 * Error outranks focus, and a field that is neither in error nor focused gets a transparent
 * border.
 */
private fun borderColor(isError: Boolean, isFocused: Boolean) = when {
    isError -> red400
    isFocused -> gray500
    else -> Color.Transparent
}

/**
 * Disabled wins over error, and the error flag only switches to the secondary color. The editable
 * field asks for its hint color with isError = true, so hints use the secondary color, and asks
 * for typed text with isEnabled = true, so typed text stays primary even when input is off.
 */
@Composable
private fun getTextColor(isError: Boolean = false, isEnabled: Boolean): Color {
    return when {
        !isEnabled -> MainTheme.colors.contentDisabled
        isError -> MainTheme.colors.contentSecondary
        else -> MainTheme.colors.contentPrimary
    }
}

/**
 * Setting isEnabled to true hides the saved view's edit button and keeps the field from opening in
 * edit mode. isInputEnabled is what enables the editable text field itself.
 */
@Composable
fun ParagraphInputField(
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit = {},
    isInputEnabled: Boolean = true,
    hint: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    keyboardActions: KeyboardActions? = null,
    maxLength: Int = Int.MAX_VALUE,
    isEnabled: Boolean = false,
    text: String = "",
    @StringRes hintRes: Int? = null,
) {
    // Starts false, so the first frame always shows the saved view; the effect below may switch it
    // on.
    var isEditable = remember { mutableStateOf(false) }
    // A one-shot flag for the editable field. It is set together with isEditable, so the newly
    // composed field focuses itself on entry.
    var requestFocus = remember { mutableStateOf(false) }

    // Runs once on entering composition. The field opens directly in edit mode only when isEnabled
    // is false and the initial text is empty; later values of either parameter are not checked
    // again.
    LaunchedEffect(Unit) {
        isEditable.value = !isEnabled && text.isEmpty()
    }

    // A local copy of the text, cut to maxLength once: a 300-char text with maxLength 256 keeps
    // its first 256 chars. It is remembered without keys, so later values of the text parameter do
    // not replace it.
    var value = remember {
        mutableStateOf(if (text.length > maxLength) text.substring(0, maxLength) else text)
    }

    if (isEditable.value) {
        val focusManager = LocalFocusManager.current
        // Each edit is stored in value first, so the next recomposition feeds it back as text.
        // Without caller-supplied keyboardActions, any IME action just clears focus.
        ParagraphEditableInputField(
            modifier = modifier
                .height(fieldHeight)
                .fillMaxWidth(),
            text = value.value,
            onValueChange = {
                value.value = it
                onValueChange(it)
            },
            isEnabled = isInputEnabled,
            hint = hint,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions ?: KeyboardActions(onAny = { focusManager.clearFocus() }),
            maxLength = maxLength,
            requestFocus = requestFocus.value,
        )
    } else {
        // Remembered only inside the saved branch, so the dialog flag starts over each time the
        // saved view is composed again.
        var isDialogVisible = remember { mutableStateOf(false) }

        if (isDialogVisible.value) {
            val title = stringResource(R.string.orihs_edit_lock_description_dialog_title)
            // The hint resource is reused as the dialog body.
            val message = if (hintRes != null) stringResource(hintRes) else null
            val confirmText = stringResource(R.string.all_ok)
            val dismissText = stringResource(R.string.all_cancel)

            // Cancel and outside dismissal only hide the dialog. Confirm requests focus, switches
            // to edit mode and hides the dialog.
            PelneTroAlertDialog(
                title = title,
                text = message,
                rightButtonText = confirmText,
                leftButtonText = dismissText,
                onDismissRequest = {
                    isDialogVisible.value = false
                },
                leftButtonAction = {
                    isDialogVisible.value = false
                },
                rightButtonAction = {
                    requestFocus.value = true
                    isEditable.value = true
                    isDialogVisible.value = false
                },
            )
        }

        // isEnabled is passed inverted: the saved view shows its edit button only when the
        // wrapper's isEnabled is false.
        ParagraphSavedField(
            modifier = modifier.fillMaxWidth(),
            text = value.value,
            isEnabled = !isEnabled,
            onClick = {
                if (hintRes != null) {
                    // With a hint resource, edit mode is reached only through the confirmation
                    // dialog.
                    isDialogVisible.value = true
                } else {
                    requestFocus.value = true
                    isEditable.value = true
                }
            }
        )

    }
}

/**
 * Shows the editable field alone, with text taller than the fixed height, so scrolling and the
 * 256-char limit can be tried.
 */
@Preview
@Composable
fun MyInputFieldPreview() {
    var text = remember { mutableStateOf("This editable state is always fixed in height to approx 5 lines worth of text,\nAfter the max height, it will scroll\n\nHej\nCheating with newlines\nHapp\nGoodbye") }
    Box(Modifier.padding(16.dp)) {
        ParagraphEditableInputField(
            modifier = Modifier
                .fillMaxWidth()
                .height(fieldHeight),
            text = text.value,
            onValueChange = { text.value = it },
            hint = "Add Instructions",
            maxLength = 256
        )
    }
}

/**
 * Keeps its own TextFieldValue for cursor and selection, but treats the text parameter as the
 * source of the content and copies it in whenever it changes.
 */
@Composable
private fun ParagraphEditableInputField(
    modifier: Modifier = Modifier,
    text: String,
    onValueChange: (String) -> Unit,
    isEnabled: Boolean = true,
    isError: Boolean = false,
    hint: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    maxLength: Int = Int.MAX_VALUE,
    requestFocus: Boolean = false,
) {
    val focusRequester = remember { FocusRequester() }
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // Follows the text parameter, not the local TextFieldValue, so the hint changes only after the
    // caller passes the new text back.
    val isEmpty = remember { mutableStateOf(text.isEmpty()) }
    val isFocused = remember { mutableStateOf(false) }
    // The clear button is only offered while the field is focused and has content
    val showClearButton = text.isNotEmpty() && isFocused.value
    val hintColor = getTextColor(true, isEnabled)
    val textColor = getTextColor(false, true)
    val borderCol = borderColor(isError, isFocused.value)
    val bgColor = when {
        isEnabled -> MainTheme.colors.backgroundSecondary
        else -> MainTheme.colors.backgroundDisabled
    }
    // The cursor starts at the end of the initial text, e.g. offset 5 for "Hello".
    val textField = remember { mutableStateOf(TextFieldValue(text, TextRange(text.length))) }

    // The last layout from BasicTextField, which scrollToCursor reads to map the cursor to a line;
    // it is null until the first layout.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

    // Only asks the caller to clear; the local value empties when the cleared text comes back
    // through the effect on text.
    fun onClearIconClick() {
        onValueChange("")
    }

    fun onTextChange(it: TextFieldValue) {
        val newText = it.text
        // Growth past maxLength is rejected, but any edit that shortens the text is accepted even
        // if the text is still over the limit: with maxLength 256, a 300-char text can become 299.
        // A rejected edit also drops its cursor move, because textField stays unchanged.
        if (newText.length <= maxLength || newText.length < textField.value.text.length) {
            textField.value = it
            onValueChange(newText)
        }
        // text still holds the pre-edit string during this call, so any change of content scrolls,
        // even a rejected one; a change that only moves the selection does not.
        if (newText != text) {
            scrollToCursor(scrollState, layoutResult, coroutineScope, textField)
        }
    }

    LaunchedEffect(text) {
        // copy keeps the current selection, so the cursor position survives the round trip through
        // the caller.
        textField.value = textField.value.copy(text = text)
        isEmpty.value = text.isEmpty()
    }

    // Acts only once, when the field first enters composition, which is when the wrapper switches
    // to edit mode.
    LaunchedEffect(Unit) { if (requestFocus) focusRequester.requestFocus() }

    // Runs again whenever the scrollable extent changes, such as when a new line grows the
    // content, so the cursor is placed after the new layout.
    LaunchedEffect(scrollState.maxValue) {
        scrollToCursor(scrollState, layoutResult, coroutineScope, textField)
    }

        // A tap anywhere in the box, including the padding around the text, focuses the field; the
        // click acts only while the field is unfocused.
        Box(
            modifier
                .clickable(enabled = !isFocused.value) {
                    focusRequester.requestFocus()
                }
                .fillMaxWidth()
                .border(borderWidth, borderCol, fieldShape)
                .background(bgColor, fieldShape)
        ) {
            // The extra end padding leaves room for the clear button when it is shown.
            val endPadding = if (showClearButton) 48.dp else 16.dp
            BasicTextField(
                value = textField.value,
                onValueChange = ::onTextChange,
                enabled = isEnabled,
                modifier = Modifier
                    .padding(start = 16.dp, top = 12.dp, end = endPadding, bottom = 12.dp)
                    .verticalScroll(scrollState)
                    .onFocusChanged {
                        // Gaining focus also scrolls, so returning to a long field brings the
                        // cursor into view.
                        isFocused.value = it.isFocused
                        if (it.isFocused) {
                            scrollToCursor(scrollState, layoutResult, coroutineScope, textField)
                        }
                    }
                    .focusRequester(focusRequester),
                textStyle = MainTheme.typography.paragraphMedium.copy(color = textColor),
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                cursorBrush = SolidColor(MainTheme.colors.contentPrimary),
                onTextLayout = { layoutResult.value = it }
            )
            // Drawn over the empty field with the same padding, so the hint lines up with where
            // typing starts.
            if (isEmpty.value && !hint.isNullOrEmpty()) {
                // Use text field typography
                PelneTroParagraphMediumText(
                    Modifier.padding(start = 16.dp, top = 12.dp, end = endPadding, bottom = 12.dp),
                    hint,
                    color = hintColor,
                )
            }
            // The clear button and scroll thumb appear only while the field is focused, stacked at
            // the top end; the thumb takes the remaining height through weight.
            if (isFocused.value) {
                Column(
                    modifier = Modifier
                        .padding(
                            start = if (showClearButton) 10.dp else 0.dp,
                            end = if (showClearButton) 0.dp else 8.dp
                        )
                        .fillMaxHeight()
                        .align(Alignment.TopEnd)
                ) {
                    if (showClearButton) IconButton(onClick = ::onClearIconClick) {

                    }
                    ScrollIndicator(
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = if (showClearButton) 0.dp else 12.dp, bottom = 12.dp)
                            .fillMaxHeight()
                            .width(4.dp)
                            .align(Alignment.CenterHorizontally),
                        state = scrollState
                    )
                }
            }
        }
}

@Composable
private fun ParagraphSavedField(
    modifier: Modifier = Modifier,
    text: String,
    isEnabled: Boolean,
    onClick: () -> Unit
) {
    // The background is taken from brabefenLightColors directly rather than MainTheme.colors.
    Box(
        modifier
            .background(brabefenLightColors.backgroundDisabled, fieldShape)
    ) {
        // Space for the edit button is reserved only when the button is present.
        val endPadding = if (isEnabled) 48.dp else 16.dp
        PelneTroParagraphMediumText(
            Modifier.padding(start = 16.dp, top = 12.dp, end = endPadding, bottom = 12.dp),
            text,
        )
        if (isEnabled) {
            IconButton(
                onClick = onClick,
                modifier = Modifier.align(Alignment.TopEnd)
            ) {

            }

        }
    }
}

private fun scrollToCursor(
    scrollState: ScrollState,
    layoutResult: MutableState<TextLayoutResult?>,
    coroutineScope: CoroutineScope,
    textField: MutableState<TextFieldValue>,
) {
    val maxScroll = scrollState.maxValue
    // Skips while any scroll is running, when all content already fits, and (below) before the
    // first layout.
    if (scrollState.isScrollInProgress || maxScroll <= 0) return

    val textLayoutResult = layoutResult.value ?: return
    // The cursor may sit at text.length, which is one past the last valid offset. There it is
    // taken to be on the last line, which may be an empty line after a trailing newline.
    val maxOffset = textLayoutResult.multiParagraph.intrinsics.annotatedString.length - 1
    val cursorOffset = if (textField.value.selection.end > maxOffset) textLayoutResult.lineCount else textLayoutResult.multiParagraph.getLineForOffset(
        min(textField.value.selection.end, maxOffset)
    ) + 1
    val targetScroll = cursorOffset.toFloat() / textLayoutResult.lineCount * maxScroll
    // scrollTo suspends, so it is launched in the composable's scope, and this function returns
    // before the scroll happens.
    coroutineScope.launch { scrollState.scrollTo(targetScroll.roundToInt()) }
}

/**
 * Both fields start in the saved view with an edit button, since isEnabled defaults to false and
 * neither text is empty.
 */
@Preview
@Composable
fun PreviewMultiLineInputField() {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        ParagraphInputField(
            text = "My saved \n\n\n\n\n\n\n\n\ninstructions can be very long"
        )
        ParagraphInputField(
            text = "Or short"
        )
    }
}

/**
 * With isEnabled true, the saved view has no edit button, so this field stays read-only.
 */
@Preview
@Composable
fun PreviewParagraphInputFieldSaved() {
    Box(Modifier.padding(16.dp)) {
        ParagraphInputField(
            isEnabled = true,
            text = "No editing this one"
        )
    }
}
