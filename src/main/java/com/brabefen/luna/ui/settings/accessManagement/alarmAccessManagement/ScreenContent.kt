/*
 * Renders the screen for viewing and changing a six-digit alarm code as a Compose ConstraintLayout
 * whose state all comes from the caller as MutableState objects that the UI writes back to. Each
 * composition of content first reacts to the delete result: on success it clears focus and confirm
 * flags and launches onSuccess, and on failure it re-enables pin entry. It then stacks a label,
 * the code field, an optional hint, and a bottom dock holding a save button and a deactivate
 * button. Focus on the code field sets codeVisible, which decides whether the hint appears, its
 * colour, and what the field's icon does.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.CursorSelection
import com.pelnetro.design.composables.PelneTroNameInputField
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.MainTheme

/**
 * Holds no state of its own: every value it writes goes into a caller-owned MutableState, so those
 * writes trigger recomposition wherever the caller reads them.
 */
class ScreenContent(
    private val onSuccess: () -> Unit,
    private val deleteResult: State<ViewModelResult<MessageResponse>>,

    private var inputFocused: MutableState<Boolean>,
    private var confirmVisible: MutableState<Boolean>,
    private var pinEntryEnabled: MutableState<Boolean>,
    private val isOwner: Boolean,
    private val focusRequester: FocusRequester,
    private val codeVisible: MutableState<Boolean>,
    private val enteredCode: MutableState<String>,
    private val codeSaved: MutableState<Boolean>,
    private val savedCode: String,
    private val onSave: (String) -> Unit,
    private val deactivateDialogVisible: MutableState<Boolean>
) {
    @Composable
    fun content(it: PaddingValues) {
        // The check runs on every recomposition, so these flag writes repeat while the result
        // stays Success.
        if (deleteResult.value is ViewModelResult.Success) {
            inputFocused.value = false
            confirmVisible.value = false
            // Keying on Unit keeps onSuccess to a single launch for as long as this branch stays
            // in composition.
            LaunchedEffect(Unit) {
                onSuccess()
            }
        } else if (deleteResult.value is ViewModelResult.Failure) {
            // Only pin entry is reopened here; confirmVisible keeps whatever value it had.
            inputFocused.value = false
            pinEntryEnabled.value = true
            // TODO: Error Message from the server are not reflected here!
        }

        ConstraintLayout(modifier = Modifier
            .padding(it)
            .fillMaxSize()) {
            // No composable is constrained to anchor here; label hangs from its bottom edge.
            val (anchor, label, codeField, dock, helper) = createRefs()
            val spacing16 = MainTheme.dimens.spacing16
            val spacing24 = MainTheme.dimens.spacing24

            PelneTroParagraphMediumText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = spacing24)
                    .padding(horizontal = spacing16)
                    .constrainAs(label) {
                        top.linkTo(anchor.bottom)
                    },
                text = if (isOwner) stringResource(R.string.manage_alarm_code_owner) else stringResource(
                    R.string.manage_alarm_code_guest
                )
            )

            // Declared var because it is reassigned for the hint below, which drops the focus
            // requester and focus listener from the hint's modifier.
            var modifier = Modifier
                .fillMaxWidth()
                .padding(top = spacing16)
                .padding(horizontal = spacing16)
                .constrainAs(codeField) {
                    top.linkTo(label.bottom)
                }
                .focusRequester(focusRequester)
                .onFocusChanged {
                    // Focus drives codeVisible, which also feeds the hint below.
                    codeVisible.value = it.isFocused
                }

            // The field's value is read from and written straight back to enteredCode, so the
            // caller always holds the current text.
            PelneTroNameInputField(
                modifier = modifier,
                value = enteredCode.value,
                onValueChange = {
                    enteredCode.value = it
                },
                selection = CursorSelection.END,
                filters = mutableListOf(
                    MaxLengthFilter(6)
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                onIconClick = {
                    if (!codeVisible.value) {
                        // An unfocused field gets focus from the icon, which sets codeVisible
                        // through onFocusChanged; a focused field has its text cleared instead.
                        focusRequester.requestFocus()
                    } else {
                        enteredCode.value = ""
                    }
                }
            )

            // Hint below the code field, shown in the negative colour while the code is neither saved nor being edited
            if (codeVisible.value || !codeSaved.value) {
                modifier = Modifier
                    .constrainAs(helper) {
                        top.linkTo(codeField.bottom, margin = spacing16)
                    }
                    .padding(horizontal = spacing16)

                // Example: with nothing saved and the field unfocused, the hint is negative; once
                // focused it turns primary; with the code saved and the field unfocused, the hint
                // is not shown.
                PelneTroParagraphSmallText(
                    modifier = modifier,
                    text = stringResource(R.string.enter_digital_code),
                    color = if (!codeSaved.value && !codeVisible.value)
                        MainTheme.colors.contentNegative
                    else
                        MainTheme.colors.contentPrimary
                )
            }

            // The dock is pinned to the parent's bottom with a 16-spacing margin, independent of
            // the field and hint above it.
            PelneTroDoubleButtonDock(
                modifier = Modifier.constrainAs(dock) {
                    bottom.linkTo(parent.bottom, margin = spacing16)
                },
                topButton = {
                    SaveButtonContent(savedCode, onSave, codeSaved, enteredCode, inputFocused).invoke()
                },
                botButton = {
                    PelneTroTertiaryButton(
                        text = stringResource(R.string.deactivate_code),
                        onClick = {
                            deactivateDialogVisible.value = true
                        }
                    )
                }
            )
        }
    }

}
