/*
 * Lays out the edit-name form inside a ConstraintLayout: a column holding a hint paragraph and the
 * length-limited name input, constrained by ConstrainTopToParent, and a button dock holding the
 * save button, constrained by ParentEdgesConstraint. The constructor captures every value and
 * callback, and invoke must run in a composable context within the layout's own scope. The shared
 * focusState goes both to the input's focus handler and to its icon action. The same requester is
 * attached to the input, handed to the icon action and used to build a one-time launched effect.
 */
package com.brabefen.luna.ui.common.universal.setting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.brabefen.luna.R
import com.pelnetro.design.composables.CursorSelection
import com.pelnetro.design.composables.PelneTroNameInputWithHint
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.MainTheme

internal class ConstraintLayoutContent(
  private val scope: ConstraintLayoutScope,
  private val onHelpersChanged: () -> Unit,
  private val requester: FocusRequester,
  private val onFocusChange: Function1<kotlin.Boolean, kotlin.Unit>,
  private val maxLength: kotlin.Int,
  private val text: kotlin.String,
  private val onTextChange: Function1<kotlin.String, kotlin.Unit>,
  private val selection: CursorSelection?,
  private val enabled: kotlin.Boolean,
  private val source: MutableInteractionSource,
  private val hint: kotlin.String,
  private val onInputClick: Function0<kotlin.Unit>,
  private val focusState: MutableState<kotlin.Boolean>,
  private val saveEnabled: kotlin.Boolean,
  private val onSave: Function0<kotlin.Unit>
) {
  @Composable
  operator fun invoke() {
    // createRefs and constrainAs are members of ConstraintLayoutScope, so the whole body runs with
    // scope as its receiver.
    with(scope) {
      // There is one ref for each constrained child, so adding another constrained child needs
      // another ref here.
      val (column, button) = createRefs()
      Column(
        modifier = Modifier
          .padding(
            start = MainTheme.dimens.spacing16,
            top = MainTheme.dimens.spacing28,
            end = MainTheme.dimens.spacing16,
            bottom = 0.dp
          )
          .constrainAs(
            ref = column,
            constrainBlock = ConstrainTopToParent
          ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        PelneTroParagraphMediumText(
          text = stringResource(R.string.universal_setting_edit_device_name_hint),
        )

        // A null selection falls back to CursorSelection.ANY. A fresh list holding
        // MaxLengthFilter(maxLength) is built on every recomposition. The focus handler is
        // remembered with onFocusChange as its only key, so a new focusState instance is ignored
        // until onFocusChange changes.
        PelneTroNameInputWithHint(
          modifier = Modifier
            .focusRequester(requester)
            .padding(top = MainTheme.dimens.spacing24)
            .onFocusChanged(
              onFocusChanged = remember(onFocusChange) { FocusChangeHandler(onFocusChange, focusState) }
            ),
          onValueChange = onTextChange,
          value = text,
          selection = selection ?: CursorSelection.ANY,
          hint = hint,
          enabled = enabled,
          interactionSource = source,
          filters = mutableListOf(MaxLengthFilter(maxLength)),
          onIconClick = remember(onInputClick) {
            // This is remembered with onInputClick as its only key. A different requester or
            // focusState passed later keeps the first ones until onInputClick itself changes.
            FocusOrClickAction(
              onClick = onInputClick,
              focusRequester = requester,
              flagState = focusState
            )
          },
        )

        // Because the key is Unit, the effect starts once when this enters composition.
        // Recomposition does not restart it, and neither does a new requester, since the block is
        // remembered without keys. The effect is cancelled when the content leaves composition.
        LaunchedEffect(
          key1 = Unit,
          block = remember { DelayedFocusRequest(requester) }
        )
      }

      // ParentEdgesConstraint links bottom, start and end to the parent. The dock therefore sits
      // on the bottom edge, centred between the parent's sides.
      PelneTroButtonDock(
        modifier = Modifier
          .constrainAs(
            ref = button,
            constrainBlock = ParentEdgesConstraint
          )
      ) {
        // A new SaveChangesButton is built on every recomposition and invoked at once through the
        // trailing (). Its enabled state comes straight from saveEnabled.
        SaveChangesButton(
          enabled = saveEnabled,
          onClick = onSave
        )()
      }

    }
  }
}
