// The helpers hash code is published only for the library's inline ConstraintLayout
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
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
import com.brabefen.luna.windowactuators.settings.viewmodel.WACreateCustomLocationViewModel
import com.pelnetro.design.composables.PelneTroNameInputWithHint
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.dimens

/**
 * Composable lambda that fills the given ConstraintLayoutScope with a name entry column pinned to
 * the top and a create button docked at the bottom. All states, the focus objects and the view
 * model come from the caller, and this class only reads and writes them during composition and
 * from its callbacks.
 */
internal class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val focusRequester: FocusRequester,
    private val interactionSource: MutableInteractionSource,
    private val focusedState: MutableState<Boolean>,
    private val nameState: MutableState<String>,
    private val errorState: MutableState<Boolean>,
    private val errorMessageState: State<String>,
    private val viewModel: WACreateCustomLocationViewModel,
    private val focusManager: FocusManager,
    private val onSubmit: (String) -> Unit
) : @Composable () -> Unit {

    /**
     * On each composition this takes a snapshot of the helpers hash and rebuilds the scope from
     * scratch with two refs. It then lays out both children and finally notifies the caller if the
     * helpers hash moved.
     */
    @Composable
    override fun invoke() {
        // Helpers added during this pass are compared afterwards to trigger a new measurement
        val helpersHashCode = scope.helpersHashCode
        // The reset must come after the hash snapshot. It clears the previous pass's refs so that
        // createRefs below starts over instead of adding to them.
        scope.reset()
        val (content, button) = scope.createRefs()

        // with(scope) brings constrainAs, parent and the refs' anchors into reach for both
        // children.
        with(scope) {
            Column(
                modifier = Modifier
                    .padding(
                        start = dimens().spacing16,
                        top = dimens().spacing28,
                        end = dimens().spacing16
                    )
                    .constrainAs(content) {
                        // Only the top edge is constrained. The side and top spacing come from the
                        // 16, 16 and 28 theme paddings applied before constrainAs.
                        top.linkTo(parent.top)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PelneTroParagraphMediumText(
                    text = stringResource(id = R.string.window_actuator_create_custom_location_text)
                )
                // Every edit stores the new text, then has the view model verify the stored value.
                // The clear icon does the same with an empty string, so clearing is verified too.
                // Focus changes are copied into focusedState.
                PelneTroNameInputWithHint(
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .padding(top = dimens().spacing24)
                        .onFocusChanged { state ->
                            focusedState.setFocused(state.isFocused)
                        },
                    value = nameState.getName(),
                    onValueChange = { value ->
                        nameState.setName(value)
                        viewModel.verifyLocationName(
                            locationName = nameState.getName()
                        )
                    },
                    interactionSource = interactionSource,
                    filters = mutableListOf(MaxLengthFilter(40)),
                    hint = stringResource(R.string.universal_hint_input_characters_limit),
                    onIconClick = {
                        nameState.setName(value = "")
                        viewModel.verifyLocationName(
                            locationName = nameState.getName()
                        )
                    }
                )
            }

            PelneTroButtonDock(
                modifier = Modifier
                    .constrainAs(button) {
                        // The dock is anchored to the bottom, and both start and end are linked to
                        // the parent, so it is centred horizontally.
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
            ) {
                // The button is enabled only when the name has a non-whitespace character, so "  "
                // keeps it disabled. A click clears the error flag and the focus before passing
                // the current name to onSubmit.
                PelneTroPrimaryButton(
                    text = stringResource(id = R.string.universal_setup_create_custom_location_create_location),
                    enabled = nameState.getName().isNotBlank(),
                    onClick = {
                        errorState.setShowErrors(
                            isError = false
                        )
                        focusManager.clearFocus()
                        onSubmit.invoke(
                            nameState.getName()
                        )
                    }
                )
            }
        }

        // Unchanged helpers give equal hashes and no callback. A helper added or changed during
        // this pass normally makes the hashes differ, which asks the caller to remeasure.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }

}
