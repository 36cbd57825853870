/*
 * Builds the entry-code setup screen inside a caller's ConstraintLayoutScope: a title at the top,
 * a numeric code field below it and a create button docked at the bottom. The caller owns all
 * state through the MutableState holders passed in. This class reads that state and hands it to
 * small callback classes. The disclaimer flag switches the mode: when it is false the field is
 * editable and the button disabled, and when it is true the reverse holds. Each composition resets
 * the scope, lays out the children, then calls onLayoutChanged.
 */
package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.brabefen.luna.R
import com.brabefen.luna.ui.settings.accessManagement.entrycode.EntryCodeViewModel
import com.pelnetro.design.composables.CursorSelection
import com.pelnetro.design.composables.PelneTroNameInputWithHint
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.inputField.AllowPatternFilter
import com.pelnetro.design.composables.inputField.InputFieldFilter
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.MainTheme

class EntryCodeConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val flags: Int,
    private val onLayoutChanged: () -> Unit,
    private val labelRes: Int,
    private val focusRequester: FocusRequester,
    private val minLength: Int,
    private val maxLength: Int,
    private val pinFilter: AllowPatternFilter,
    private val entryCodeState: MutableState<String>,
    private val errorState: MutableState<Boolean>,
    private val disclaimerState: MutableState<Boolean>,
    private val maxLengthState: MutableIntState,
    private val lengthFilterState: MutableState<MaxLengthFilter>,
    private val model: EntryCodeViewModel,
    private val onCreate: (String) -> Unit,
    private val lockoutState: MutableState<Boolean>,
    private val lockoutTimeState: MutableLongState
) {

    @Composable
    operator fun invoke() {

        // Clears references and helpers left from the previous pass, so createRefs below starts
        // fresh instead of adding to the old set.
        scope.reset()
        with(scope) {
            val tmpRefs = createRefs()
            val title = tmpRefs.component1()
            val input = tmpRefs.component2()
            val createButton = tmpRefs.component3()

            PelneTroParagraphMediumText(
                modifier = Modifier
                    .padding(MainTheme.dimens.spacing16)
                    .constrainAs(title) {
                        // The vertical order is the title at the top, the field linked under the
                        // title, and the button anchored to the bottom; nothing links the field to
                        // the button.
                        top.linkTo(parent.top)
                    },
                text = stringResource(labelRes)
            )

            // Reading the state during composition subscribes this pass to it, so each change to
            // entryCodeState recomposes the field with the new text.
            var entryCode = entryCodeState.value

            PelneTroNameInputWithHint(
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .padding(top = MainTheme.dimens.spacing24)
                    .onFocusChanged(remember { FocusStateTracker(errorState) })
                    .constrainAs(input) {
                        top.linkTo(title.bottom)
                    },
                value = entryCode,
                onValueChange = ValueChangeHandler(model, entryCodeState),
                selection = CursorSelection.END,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number
                ),
                enabled = !disclaimerState.value,
                onIconClick = FocusRequestAction(focusRequester, errorState, model, entryCodeState),
                filters = mutableListOf<InputFieldFilter>(lengthFilterState.value, pinFilter),
                hint = if (errorState.value || !disclaimerState.value) {
                    // maxLengthState holds the string resource id used as the format. With
                    // minLength 4 and maxLength 4 the resource gets one argument, 4; with 4 and 6
                    // it gets two, so the resource must expect the matching placeholder count.
                    if (minLength == maxLength) {
                        stringResource(maxLengthState.intValue, minLength)
                    } else {
                        stringResource(maxLengthState.intValue, minLength, maxLength)
                    }
                } else {
                    ""
                },
                hintModifier = Modifier
                    .padding(
                        start = MainTheme.dimens.spacing16,
                        end = MainTheme.dimens.spacing16,
                        bottom = MainTheme.dimens.spacing16
                    ),
            )

            PelneTroButtonDock(
                Modifier.constrainAs(createButton) {
                    BottomAnchorConstraint.run { anchorBottomToParent() }
                }
            ) {
                PelneTroPrimaryButton(
                    text = stringResource(R.string.setup_entry_code_create_button),
                    enabled = disclaimerState.value,
                    onClick = {
                        CreateEntryCodeInputContent.startLoading(lockoutState, lockoutTimeState)
                        onCreate.invoke(entryCodeState.value)
                        CreateEntryCodeInputContent.onSaveClicked(model, entryCodeState.value)
                    }
                )
            }
        }
        // The layout is rebuilt after every pass, as the helpers' hash that could tell a change
        // is internal to ConstraintLayout.
        onLayoutChanged.invoke()
    }
}
