/*
 * Composes the body of three setup screens inside a ConstraintLayoutScope the caller supplies: a
 * hint and name field above a save dock, a variant whose field state lives in MutableStates, and a
 * Wi-Fi network list with a tip and a two-button dock. Each invoke follows the same order: read
 * the scope's helper hash, reset the scope, create references, place children with constrainAs,
 * then compare the hash and call the caller's callback if it changed. Focus and save behaviour are
 * handed to small callable classes such as FocusOrProceedAction and SaveButtonContent, which share
 * the focus flag and text state passed in by the caller.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel
import com.pelnetro.design.composables.CursorSelection
import com.pelnetro.design.composables.PelneTroInputWithHint
import com.pelnetro.design.composables.PelneTroNameInputWithHint
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

/**
 * Content lambda for the house-name screen, and the caller owns every state and callback. Because
 * text, enabled and saveEnabled are plain values captured at construction, a change to them
 * reaches the UI only through a new instance.
 */
internal class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onLayoutChanged: () -> Unit,
    private val requester: FocusRequester,
    private val maxLength: Int,
    private val text: String,
    private val onValueChange: (String) -> Unit,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val hint: String,
    private val onProceed: () -> Unit,
    private val hasFocusState: MutableState<Boolean>,
    private val saveEnabled: Boolean,
    private val onSave: () -> Unit,
) : @Composable() () -> Unit {
    @Composable
    override fun invoke() {
        // Read before reset() so that the check at the end compares against the hash from the
        // previous pass, not the one reset() leaves behind.
        val hash = scope.helpersHashCode
        // Clears the constraints recorded by the previous pass, so the refs and constrainAs blocks
        // below are declared again from the start.
        scope.reset()
        with(scope) {
            // One reference for the text column, which is pinned to the top, and one for the
            // button dock, which is pinned to the bottom and both sides.
            val (content, buttonDock) = createRefs()
            Column(
                modifier = Modifier
                    .padding(
                        start = MainTheme.dimens.spacing16,
                        end = MainTheme.dimens.spacing16,
                        top = MainTheme.dimens.spacing28
                    )
                    .constrainAs(ref = content, constrainBlock = TopToParentTopConstraint),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PelneTroParagraphMediumText(text = stringResource(R.string.universal_setup_create_house_hint))
                // FocusChangeHandler writes the same focus flag that FocusOrProceedAction reads.
                // So the IME action proceeds only once the field has focus, and otherwise it just
                // moves focus into the field. The handler is remembered without keys, so it keeps
                // the first hasFocusState it was given, while the IME action is rebuilt only when
                // onProceed changes.
                PelneTroNameInputWithHint(
                    modifier = Modifier
                        .focusRequester(requester)
                        .padding(top = MainTheme.dimens.spacing24)
                        .onFocusChanged(remember { FocusChangeHandler(hasFocusState) }),
                    value = text,
                    onValueChange = onValueChange,
                    cursorSelection = CursorSelection.END,
                    enabled = enabled,
                    interactionSource = interactionSource,
                    hint = hint,
                    filters = listOf(MaxLengthFilter(maxLength)),
                    onImeAction = remember(onProceed) { FocusOrProceedAction(onProceed, requester, hasFocusState) }
                )
                // Keyed on Unit, so focus is requested once, when this content enters composition,
                // and not again on recomposition.
                LaunchedEffect(Unit, remember { RequestFocusEffect(requester) })
            }
            // saveEnabled and onSave are wrapped in a new SaveButtonContent on every composition
            // of this content.
            PelneTroButtonDock(
                modifier = Modifier.constrainAs(ref = buttonDock, constrainBlock = BottomStartEndConstraint),
                content = SaveButtonContent(saveEnabled, onSave)
            )
        }
        // The constraint helpers changed while composing, so the layout has to be measured again
        if (scope.helpersHashCode != hash) {
            onLayoutChanged()
        }
    }
}

/**
 * Name-entry variant that takes MutableState holders instead of plain values. Reading text.value,
 * errorState and helperState during composition makes this content recompose when they change. It
 * declares an operator invoke instead of implementing the function type, so callers write
 * instance().
 */
class NameInputLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val focusRequester: FocusRequester,
    private val isEditing: Boolean,
    private val maxLength: Int,
    private val focusState: MutableState<Boolean>,
    private val text: MutableState<String>,
    private val textFocusState: State<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val helperState: MutableState<String>,
    private val saveEnabledState: MutableState<Boolean>,
    private val onSave: ((String) -> Unit)?,
    private val focusManager: FocusManager,
    private val viewModel: UniversalDeviceSetupViewModel,
) {
    @Composable
    operator fun invoke() {
        // Same read-before-reset order as the house-name content, for the same reason.
        val previousHelpersHashCode = scope.helpersHashCode
        with(scope) {
            reset()
            val (content, button) = createRefs()
            Column(
                modifier = Modifier
                    .padding(
                        start = MainTheme.dimens.spacing16,
                        top = MainTheme.dimens.spacing28,
                        end = MainTheme.dimens.spacing16
                    )
                    .constrainAs(content, TopToParentTopConstraint),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                PelneTroParagraphMediumText(
                    text = stringResource(R.string.universal_setup_create_house_hint),
                )

                // The icon is chosen in order: the clear icon when textFocusState.shouldShowClear
                // is set, otherwise a pencil when isEditing is true, otherwise no icon.
                // ClearOrRequestFocusAction gets the same isEditing and textFocusState to decide
                // what a click does.
                PelneTroInputWithHint(
                    modifier = Modifier
                        .padding(top = MainTheme.dimens.spacing24)
                        .focusRequester(focusRequester)
                        .onFocusChanged(
                            onFocusChanged =
                            FocusStateListener(focusState)::onFocusChanged
                        ),
                    text = text.value,
                    onTextChanged = TextValueChangeHandler(text),
                    cursorSelection = CursorSelection.END,
                    onIconClicked = ClearOrRequestFocusAction(isEditing = isEditing, focusRequester, textFocusState, text),
                    icon = if (textFocusState.shouldShowClear) Icons.XMARK_CIRCLE_FILLED else if (isEditing) Icons.PENCIL else null,
                    isError = errorState.hasError,
                    textInputFilter = mutableListOf(MaxLengthFilter(maxLength)),
                    helperText = helperState.helperText
                )

                // A new RequestFocusCoroutine is built on each composition, but with the Unit key
                // only the first one is launched.
                LaunchedEffect(Unit, RequestFocusCoroutine(focusRequester))
            }

            // The button slot is a lambda that builds SaveNameButtonContent and calls it at once,
            // so saveEnabledState is read inside the button's own composition.
            PelneTroButtonDock(
                modifier = Modifier
                    .constrainAs(button, ParentEdgesConstraint),
                buttonContent = { SaveNameButtonContent(saveEnabledState, onSave, focusManager, viewModel, text)() }
            )
        }
        // Helpers changed during composition, so the constraints have to be rebuilt
        if (scope.helpersHashCode != previousHelpersHashCode) {
            onHelpersChanged()
        }
    }
}

/**
 * Wi-Fi list screen in which input holds the selected value and is shared by the network list and
 * the continue button. isEnabled is passed on as State, so the continue button reads it during
 * composition.
 */
class WifiNetworkListLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onLayoutChanged: () -> Unit,
    private val onContinue: (String) -> Unit,
    private val isEnabled: State<Boolean>,
    private val input: MutableState<String>,
    private val onEnterManually: () -> Unit,
    private val networks: List<Any>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val layoutId = scope.helpersHashCode
        scope.reset()

        with(scope) {
            // The three refs are the tip, the list and the dock; the list's placement comes from
            // ListConstraints, which is given the other two.
            val (tip, list, dock) = scope.createRefs()

            PelneTroParagraphMediumText(
                text = stringResource(R.string.universal_setup_wifi_list_screen_tip),
                modifier = Modifier
                    .padding(
                        start = dimens().spacing16,
                        end = dimens().spacing16,
                        top = dimens().spacing28
                    )
                    .constrainAs(tip) {
                        // Only the top edge is linked, so the tip has no horizontal constraint.
                        top.linkTo(parent.top)
                    }
            )

            // Both button slots build fresh content objects each time they compose, capturing the
            // current callbacks and states.
            PelneTroDoubleButtonDock(
                modifier = Modifier.constrainAs(dock) {
                    // The dock is linked only at the bottom, unlike BottomStartEndConstraint,
                    // which also links start and end.
                    bottom.linkTo(parent.bottom)
                },
                topButton = {
                    ContinueButtonContent(onContinue, isEnabled, input)()
                },
                botButton = {
                    EnterManuallyButtonContent(onEnterManually)()
                }
            )

            // The spacing is read from the theme outside remember so that it can act as a remember
            // key.
            val spacing20 = MainTheme.dimens.spacing20
            // Rebuilt only when the tip ref, the dock ref or the 20 spacing changes, so
            // recompositions that leave these the same reuse one ListConstraints instance.
            val constraints = remember(tip, spacing20, dock) {
                ListConstraints(tip, spacing20, dock)
            }

            // The list is declared after the dock, but its position comes from its constraints,
            // not from declaration order.
            LazyColumn(
                modifier = Modifier.constrainAs(list, constraints),
                content = NetworkListContent(networks, input)
            )
        }

        // The helpers changed while composing, so the layout has to be measured again
        if (scope.helpersHashCode != layoutId) {
            onLayoutChanged()
        }
    }
}
