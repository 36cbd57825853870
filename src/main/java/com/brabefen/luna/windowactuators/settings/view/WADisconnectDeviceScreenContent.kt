package com.brabefen.luna.windowactuators.settings.view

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
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel

class WADisconnectDeviceScreenContent(
    private val type: AAEDeviceType,
    private val state: MutableState<Boolean>,
    private val state1: MutableState<String>,
    private val state2: MutableState<Boolean>,
    private val model: WADeviceSettingsViewModel,
    private val systemId: String,
    private val remoteSystemId: String
) {
    @Composable
    fun content(it: PaddingValues) {
        // Main Content
        val modifier = Modifier
            .padding(it)
            .fillMaxSize()

        // Measurer and scope are remembered so that the measure policy and the content share the
        // same instances across recompositions. A new scope would lose the constraints that the
        // content sets.
        val measurer = remember {
            Measurer()
        }
        val scope = remember {
            ConstraintLayoutScope()
        }
        // The second value is the callback the content calls when its helpers change. It is passed
        // on as onLayoutChanged.
        val (measurePolicy, onHelpersChanged) = rememberConstraintLayoutMeasurePolicy(
            optimizationLevel = 257,
            measurer = measurer,
            scope = scope,
            remeasureRequesterState = remember {
                // This flag starts false. The measure policy observes it to request a remeasure
                // when helpers change.
                mutableStateOf(false)
            }
        )

        MultiMeasureLayout(
            modifier = modifier.semantics { designInfoProvider = measurer },
            measurePolicy = measurePolicy,
            content = WADisconnectDeviceConstraintContent(
                scope = scope,
                index = 0,
                onLayoutChanged = onHelpersChanged,
                type = type,
                state = state,
                state1 = state1,
                state2 = state2,
                model = model,
                systemId = systemId,
                remoteSystemId = remoteSystemId
            )
        )
    }
}
