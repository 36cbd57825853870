package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.windowactuators.model.setup.HubSetupStep

/**
 * Writers and readers of the setup screens' remembered flags and guide step, under the names the
 * screens' actions call them by.
 */
internal fun setRequestPending(state: MutableState<Boolean>, pending: Boolean) {
    state.value = pending
}

internal fun setPermissionRequested(state: MutableState<Boolean>, requested: Boolean) {
    state.value = requested
}

internal fun MutableState<HubSetupStep>.setStep(step: HubSetupStep) {
    value = step
}

internal fun getStep(state: MutableState<HubSetupStep>): HubSetupStep = state.value

internal fun MutableState<Boolean>.getBooleanState(): Boolean = value

internal fun MutableState<Boolean>.setBooleanState(value: Boolean) {
    this.value = value
}
