package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

class ConstraintLayoutContent(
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
        // Captured before reset() so a helper change made during this composition can be detected
        // at the end.
        val previousHelpersHashCode = scope.helpersHashCode
        with(scope) {
            // Restarts ref and helper bookkeeping so createRefs hands out the same refs on every
            // recomposition.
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

                PelneTroInputWithHint(
                    modifier = Modifier
                        .padding(top = MainTheme.dimens.spacing24)
                        .focusRequester(focusRequester)
                        .onFocusChanged(
                            onFocusChanged =
                            FocusStateListener(focusState)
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

                // Keyed on Unit, so focus is requested once when this enters composition, not on
                // every recomposition.
                LaunchedEffect(Unit, RequestFocusCoroutine(focusRequester))
            }

            PelneTroButtonDock(
                modifier = Modifier
                    .constrainAs(button, ParentEdgesConstraint),
                buttonContent = { SaveButtonContent(saveEnabledState, onSave, focusManager, viewModel, text)() }
            )
        }
        // Helpers changed during composition, so the constraints have to be rebuilt
        if (scope.helpersHashCode != previousHelpersHashCode) {
            onHelpersChanged()
        }
    }
}
