package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.runtime.MutableState

/**
 * The flags the forgot-password screens share with their click handlers.
 */
internal fun setEditFlag(editFlag: MutableState<Boolean>, value: Boolean) {
    editFlag.value = value
}

internal fun setFlagValue(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

internal fun setBannerFlag(bannerFlag: MutableState<Boolean>, value: Boolean) {
    bannerFlag.value = value
}

internal fun setLightStatusFlag(lightStatusFlag: MutableState<Boolean>, value: Boolean) {
    lightStatusFlag.value = value
}

/**
 * Back asks whether to quit: it raises the quit alert's flag.
 */
internal fun handleBack(quitAlertShowFlag: MutableState<Boolean>) {
    quitAlertShowFlag.value = true
}
