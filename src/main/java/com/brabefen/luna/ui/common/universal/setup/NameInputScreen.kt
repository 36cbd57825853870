/*
 * Shows a screen where the user types a name and confirms it with one or two bottom buttons. The
 * typed text lives in local Compose state, cut to maxLength at start and held to it by the field's
 * filter. Flags derived from that text (blank, already in nameList) decide whether the primary
 * button is enabled, which hint appears and whether the field shows as an error. Focus is tracked
 * so that the back gesture and the top-bar arrow first only clear focus and call onBackPressed on
 * the next press.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.pelnetro.design.composables.CursorSelection
import com.pelnetro.design.composables.PelneTroInputWithHint
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Every button callback gets the current text, not defaultName. focusManager.clearFocus() runs
 * before the callback so the keyboard closes first. Nullable callbacks passed as null become
 * no-ops.
 */
@Composable
fun NameInputScreen(
    defaultName: String,
    nameList: List<String>? = emptyList(),
    onActionClick: (() -> Unit)? = {},
    @DrawableRes actionIconRes: Int? = Icons.XMARK.resId,
    title: String,
    subTitle: String,
    onPrimaryButtonClicked: (String) -> Unit,
    onSecondaryButtonClicked: ((String) -> Unit)? = {},
    showNavIcon: Boolean = true,
    primaryButtonText: String,
    secondaryButtonText: String? = null,
    onBackPressed: () -> Unit,
    showHint: Boolean = false,
    checkDuplicate: Boolean = true,
    maxLength: Int = 40,
    cursorSelection: CursorSelection? = CursorSelection.END,
    requestFocusOnStart: Boolean = true,
    isEditable: Boolean = true
) {
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Starts true, so before the first focus event the field counts as focused: the clear icon can
    // show and a back press only clears focus.
    var isFocused by remember { mutableStateOf(true) }

    // Remembered with no key, so later changes to defaultName or maxLength do not reset the text.
    // A 50-character default with maxLength 40 starts as its first 40 characters.
    var name by remember { mutableStateOf(defaultName.take(maxLength)) }
    val horizontalPadding = MainTheme.dimens.spacing16

    val isNameBlank by remember(name) { derivedStateOf { name.isBlank() } }
    // Exact, case-sensitive match: "Kitchen" in the list does not block "kitchen". A null or empty
    // nameList never counts as a duplicate.
    val isNameInList by remember(name, nameList) { derivedStateOf { nameList?.isNotEmpty() == true && nameList.contains(name) } }
    // Remembered without keys, yet it still updates, because derivedStateOf reads the isFocused
    // and name states directly.
    val isClearVisible by remember { derivedStateOf { isFocused && name.isNotEmpty() } }
    // The pencil is offered only when the field is unfocused and isEditable is true. The clear
    // icon takes priority over it in the trailing slot.
    val showPencil = remember(isFocused, isEditable) { if (isFocused.not() && isEditable) true else false }

    // The system back gesture follows the same two-step rule as the top-bar arrow: unfocus first,
    // leave second.
    BackHandler { handleBackPress(focusManager, onBackPressed, isFocused) }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        topBar = {
            PelneTroTopBar(
                title = title,
                navIcon = if (showNavIcon) Icons.ARROW_LEFT.resId else null,
                onNavClick = { handleBackPress(focusManager, onBackPressed, isFocused) },
                actionIcon = actionIconRes,
                onActionClick = onActionClick ?: {}
            )
        },
        bottomBar = {
            if (secondaryButtonText != null) {
                // Chosen whenever secondaryButtonText is non-null. The secondary button is never
                // disabled, so it can pass on a blank or duplicate name.
                PelneTroDoubleButtonDock(
                    topButton = {
                        PelneTroPrimaryButton(
                            text = primaryButtonText,
                            enabled = !isNameBlank && !(checkDuplicate && isNameInList),
                            onClick = {
                                focusManager.clearFocus()
                                onPrimaryButtonClicked.invoke(name)
                            }
                        )
                    },
                    botButton = {
                        PelneTroSecondaryButton(
                            text = secondaryButtonText,
                            onClick = {
                                focusManager.clearFocus()
                                onSecondaryButtonClicked?.invoke(name)
                            }
                        )
                    }
                )
            } else {
                // A single primary button is used when there is no secondary text. Its enable rule
                // is the same as in the double dock.
                PelneTroButtonDock {
                    PelneTroPrimaryButton(
                        text = primaryButtonText,
                        enabled = !isNameBlank && !(checkDuplicate && isNameInList),
                        onClick = {
                            focusManager.clearFocus()
                            onPrimaryButtonClicked.invoke(name)
                        }
                    )
                }
            }
        },
        content = { paddingValuesNameInput ->
            Column(
                modifier = Modifier
                    .padding(paddingValuesNameInput)
                    .fillMaxSize()
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                        // Tapping empty space clears focus and hides the keyboard. Passing null as
                        // the indication means the tap shows no ripple.
                        focusManager.clearFocus()
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Resource id of the hint to show, or null when the name is acceptable
                val hintRes by remember {
                    // Recomputed when isNameInList, isNameBlank or isFocused change, because it
                    // reads those derived states.
                    derivedStateOf {
                        when {
                            // The duplicate message wins over the blank message. It only applies
                            // when checkDuplicate is on.
                            checkDuplicate && isNameInList -> R.string.universal_name_already_exists
                            // A blank name is only reported after the field loses focus, so
                            // clearing the text while typing shows no message yet.
                            isNameBlank && !isFocused -> R.string.error_device_name_empty
                            else -> null
                        }
                    }
                }
                // When showHint is false the text is always empty, but isError below can still
                // mark the field.
                val hintText = hintRes?.let { if (showHint) stringResource(it) else "" } ?: ""

                PelneTroParagraphMediumText(
                    modifier = Modifier
                        .padding(horizontal = horizontalPadding)
                        .padding(top = MainTheme.dimens.spacing28),
                    text = subTitle
                )

                if (requestFocusOnStart) {
                    // Keyed on Unit, so it runs once when it enters composition and the keyboard
                    // opens without a tap. It stands with the field in the Scaffold's content,
                    // which is composed only when the Scaffold is measured, so it starts once the
                    // field is there to take the focus.
                    LaunchedEffect(Unit) {
                        focusRequester.requestFocus()
                    }
                }

                // In isError, && binds tighter than ||, so the field is in error if it is blank,
                // or if it is a duplicate while checkDuplicate is on. Unlike the hint, a blank
                // error shows even while the field is focused. The trailing action clears the text
                // when the clear icon is shown, or requests focus when the pencil is shown.
                PelneTroInputWithHint(
                    modifier = Modifier
                        .padding(top = MainTheme.dimens.spacing24)
                        .focusRequester(focusRequester)
                        .onFocusChanged { isFocused = it.isFocused },
                    value = name,
                    onValueChange = { name = it },
                    hint = hintText,
                    isError = isNameBlank || isNameInList && checkDuplicate,
                    selection = cursorSelection,
                    trailingAction = {
                        if (isClearVisible) name = "" else if (showPencil) focusRequester.requestFocus()
                    },
                    trailingIcon = if(isClearVisible) Icons.XMARK_CIRCLE_FILLED else if(showPencil) Icons.PENCIL else null,
                    filters = mutableListOf(MaxLengthFilter(maxLength)),
                    hintModifier = Modifier.padding(horizontal = horizontalPadding)
                )

                // Takes up the remaining height so the subtitle and field stay at the top of the
                // Column.
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    )
}

/**
 * Two presses are needed to leave while the field has focus: the first press only clears focus
 * (and with it the keyboard) and returns; the next press, with isFocused now false, calls
 * onBackPressed.
 */
internal fun handleBackPress(focusManager: FocusManager, onBackPressed: () -> Unit, isFocused: Boolean) {
    if (isFocused) {
        focusManager.clearFocus()
        return
    } else {
        onBackPressed()
    }
}

/**
 * Uses a single button dock. Duplicate checking is on with no nameList, so "LivingRoom" enables
 * the primary button.
 */
@Composable
@Preview
fun NameInputScreenPreview() {
    MainTheme {
        NameInputScreen(
            title = stringResource(R.string.name_your_device),
            subTitle = stringResource(R.string.enter_device_name),
            defaultName = "LivingRoom",
            onActionClick = {},
            onPrimaryButtonClicked = {},
            primaryButtonText = stringResource(R.string.all_done),
            onBackPressed = {},
            checkDuplicate = true
        )
    }
}

/**
 * Differs from the first preview only in leaving checkDuplicate at its default, which is also
 * true. showHint stays false in both.
 */
@Composable
@Preview
fun NameInputScreenWithoutHintPreview() {
    MainTheme {
        NameInputScreen(
            title = stringResource(R.string.name_your_device),
            subTitle = stringResource(R.string.enter_device_name),
            defaultName = "LivingRoom",
            onActionClick = {},
            onPrimaryButtonClicked = {},
            primaryButtonText = stringResource(R.string.all_done),
            onBackPressed = {}
        )
    }
}

/**
 * Passing secondaryButtonText switches the bottom bar to the double dock. Since
 * onSecondaryButtonClicked is not given, its default no-op handles the secondary button.
 */
@Composable
@Preview
fun NameInputScreenTwoButtonsPreview() {
    MainTheme {
        NameInputScreen(
            title = stringResource(R.string.edit),
            subTitle = stringResource(R.string.enter_device_name),
            defaultName = "LivingRoom",
            onActionClick = {},
            onPrimaryButtonClicked = {},
            primaryButtonText = stringResource(R.string.all_next),
            secondaryButtonText = stringResource(R.string.all_skip),
            onBackPressed = {}
        )
    }
}
