package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

/*
 * Reads and writes of the Boolean states the settings screens keep for their banners, dialogs and
 * back handling, in the forms the setter and collector classes of this package use.
 */

internal fun readBooleanState(state: MutableState<Boolean>): Boolean = state.value

internal fun writeBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun writeBoolState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun MutableState<Boolean>.updateState(value: Boolean) {
    this.value = value
}

/** True while the banner the state holds is shown. */
internal fun MutableState<Boolean>.isBannerVisible(): Boolean = value

/** The state of a screen's back handler: true while back presses are intercepted. */
internal fun MutableState<Boolean>.getBackHandlerEnabled(): Boolean = value

internal fun MutableState<Boolean>.setBackHandlerEnabled(enabled: Boolean) {
    value = enabled
}
