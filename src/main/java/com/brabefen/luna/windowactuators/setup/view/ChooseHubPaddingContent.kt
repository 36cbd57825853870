package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.windowactuators.model.setup.WASystemData

@Suppress("INACCESSIBLE_TYPE")
internal class ChooseHubPaddingContent(
    private val onBack: () -> Unit,
    private val list: List<WASystemData>,
    private val data: WASystemData?,
    private val onSelect: (WASystemData) -> Unit,
    private val onContinue: () -> Unit,
    private val state: MutableState<Boolean>
) {
    @Composable
    fun Content(paddingValues: PaddingValues) {
        val modifier: Modifier = Modifier
        // The measurer, scope and remeasure flag are remembered so the measure policy sees the
        // same instances across recompositions.
        val measurer: Measurer = remember { Measurer() }
        val scope: ConstraintLayoutScope = remember { ConstraintLayoutScope() }
        val remeasureState: MutableState<Boolean> = remember { mutableStateOf(false) }
        // The returned callback goes to the content, which calls it when helper constraints change
        // so the layout remeasures.
        val (policy, _onRemeasured) = rememberConstraintLayoutMeasurePolicy(
            optimizationLevel = 0x1 or 0x100,
            scope,
            remeasureState,
            measurer
        )
        // Padding comes before fillMaxSize, so the layout fills the space inside paddingValues.
        MultiMeasureLayout(
            modifier = modifier
                .padding(paddingValues)
                .fillMaxSize()
                .semantics(
                    mergeDescendants = false,
                    properties = DesignInfoSemanticsLambda(measurer)
                ),
            content = {
                ConstraintContentLambda(
                    scope,
                    0,
                    _onRemeasured,
                    list,
                    data,
                    onSelect,
                    onContinue
                ).invoke()
            },
            measurePolicy = policy,
        )
        // The quit dialog shows while state is true. Both of its actions set state back to false.
        if (state.value) {
            QuitConfirmationAlertDialog.Compose(
                type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
                onCancel = remember { HideQuitDialogAction(state) },
                onQuit = remember(onBack) {
                    // This is rebuilt when onBack changes, so confirming always calls the current
                    // callback.
                    ConfirmQuitAction(onBack, state)
                },
            )
        }
    }
}
