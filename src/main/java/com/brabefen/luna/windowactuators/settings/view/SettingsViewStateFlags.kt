/*
 * Each helper only writes or reads the value of the Compose MutableState it is given, with no
 * check or conversion, so a write makes the composables reading that state recompose. Helpers of
 * the same shape differ by name alone: which flag changes depends solely on the state passed in.
 * Some take the state as a parameter, others are extensions on it.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.model.UniversalDeviceLocation

/**
 * Writers and readers of the settings screens' remembered flags and texts, under the names the
 * screens' actions call them by.
 */
internal fun setPendingOnErrorClose(state: MutableState<Boolean>, pending: Boolean) {
    state.value = pending
}

internal fun setPendingOnErrorRetry(state: MutableState<Boolean>, pending: Boolean) {
    state.value = pending
}

internal fun setQuitDialogShown(state: MutableState<Boolean>, shown: Boolean) {
    state.value = shown
}

internal fun setErrorShown(state: MutableState<Boolean>, shown: Boolean) {
    state.value = shown
}

/**
 * Reads the current text; called during composition, the read also subscribes the caller to later
 * changes.
 */
internal fun MutableState<String>.getName(): String = value

internal fun MutableState<String>.setName(value: String) {
    this.value = value
}

internal fun MutableState<Boolean>.setSaving(saving: Boolean) {
    value = saving
}

internal fun MutableState<Boolean>.setFocused(focused: Boolean) {
    value = focused
}

internal fun MutableState<Boolean>.setShowErrors(isError: Boolean) {
    value = isError
}

internal fun MutableState<Boolean>.setDiscardDialogShown(shown: Boolean) {
    value = shown
}

internal fun MutableState<UniversalDeviceLocation>.setSelectedLocation(location: UniversalDeviceLocation) {
    value = location
}

internal fun setPositiveBannerShown(state: MutableState<Boolean>, shown: Boolean) {
    state.value = shown
}

internal fun isPendingOnErrorClose(state: MutableState<Boolean>): Boolean = state.value

internal fun isPendingOnErrorRetry(state: MutableState<Boolean>): Boolean = state.value

internal fun currentLocationName(state: MutableState<String?>): String? = state.value

/**
 * Hands back the stored action without running it; the caller invokes it.
 */
internal fun getRetryAction(state: MutableState<() -> Unit>): () -> Unit = state.value
