package com.brabefen.luna.ui.common.universal.setting

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy
import com.pelnetro.design.composables.CursorSelection

internal class EditDeviceNameContent(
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
  fun content(padding: PaddingValues) {
    // Padding comes first, so fillMaxSize fills only the space left inside it.
    val modifier: Modifier = Modifier.padding(padding).fillMaxSize()
    // Measurer, scope and remeasure flag are remembered so the policy and content keep using the
    // same instances across recompositions.
    val measurer: Measurer = remember { Measurer() }
    val scope: ConstraintLayoutScope = remember { ConstraintLayoutScope() }
    val remeasureRequesterState: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Second item is the remeasure callback given to content when helpers change; first is the
    // policy given to the layout.
    val measurePolicy: Pair<MeasurePolicy, () -> Unit> =
        rememberConstraintLayoutMeasurePolicy(
            257,
            scope,
            remeasureRequesterState,
      measurer
    )
    // MultiMeasureLayout lets the constraint solver measure children more than once;
    // mergeDescendants false keeps child semantics separate.
    MultiMeasureLayout(modifier = modifier.semantics(mergeDescendants = false,
        properties = DesignInfoSemantics(measurer)), content = { ConstraintLayoutContent(scope,
        measurePolicy.second, requester, onFocusChange, maxLength, text, onTextChange, selection,
        enabled, source, hint, onInputClick, focusState, saveEnabled, onSave)() }, measurePolicy = measurePolicy.first)
  }
}
