package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.brabefen.luna.R
import com.pelnetro.design.composables.CursorSelection
import com.pelnetro.design.composables.PelneTroNameInputWithHint
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.MainTheme

/**
 * Content for a ConstraintLayout: hint, name input and save dock. The caller supplies the scope
 * and remeasures through onLayoutChanged.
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
        // The hash is read before reset so the check at the end can detect helpers added during
        // this composition.
        val hash = scope.helpersHashCode
        // Clearing the scope lets createRefs hand out fresh refs on every recomposition.
        scope.reset()
        with(scope) {
            // The two refs are not linked to each other, only to parent edges.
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
                // Focus changes feed hasFocusState, which lets the IME action tell an unfocused
                // field from one ready to proceed.
                PelneTroNameInputWithHint(
                    modifier = Modifier
                        .focusRequester(requester)
                        .padding(top = MainTheme.dimens.spacing24)
                        .onFocusChanged(remember { FocusChangeHandler(hasFocusState) }),
                    text = text,
                    onValueChange = onValueChange,
                    cursorSelection = CursorSelection.END,
                    enabled = enabled,
                    interactionSource = interactionSource,
                    hint = hint,
                    filters = listOf(MaxLengthFilter(maxLength)),
                    onImeAction = remember(onProceed) { FocusOrProceedAction(onProceed, requester, hasFocusState) }
                )
                // The Unit key runs the focus request once on entering composition, not on each
                // recomposition.
                LaunchedEffect(Unit, remember { RequestFocusEffect(requester) })
            }
            // A new SaveButtonContent each composition keeps saveEnabled and onSave current.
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
