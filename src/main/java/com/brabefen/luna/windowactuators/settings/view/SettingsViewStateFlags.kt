package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState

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

internal fun MutableState<String>.getName(): String = value

internal fun MutableState<String>.setName(value: String) {
    this.value = value
}
