package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.compose.runtime.MutableState

/**
 * Accessors of the alarm code screen's remembered states, in the form its listeners call them:
 * the code typed so far and whether the code is shown.
 */
internal fun MutableState<String>.setEnteredCode(code: String) {
    value = code
}

internal fun MutableState<Boolean>.setCodeVisible(visible: Boolean) {
    value = visible
}

internal val MutableState<Boolean>.isCodeVisible: Boolean
    get() = value

internal fun MutableState<Boolean>.setInputFocused(focused: Boolean) {
    value = focused
}

internal fun MutableState<Boolean>.setProcessing(processing: Boolean) {
    value = processing
}

internal fun MutableState<Boolean>.setPinEntryEnabled(enabled: Boolean) {
    value = enabled
}
