/*
 * Holds immutable-style screen state for a six-entry code form: the entered entries, banner,
 * dialog, error and progress flags, back-event enabling, and a success flag that drives
 * navigation.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm

/**
 * Each default instance gets six empty entries; copy() reuses the same otpElement list unless a
 * new one is passed.
 */
data class VerifyEmailOTPUiState(
    val otpElement: MutableList<String> = MutableList(6) { "" },
    val isShowBanner: Boolean = false,
    val isShowResendDialog: Boolean = false,
    val isShowCommonErrorAlert: Boolean = false,

    // misc.
    val isShowProgress: Boolean = false,
    val isShowResendProgress: Boolean = false,
    val isShowQuitDialog: Boolean = false,
    val enableBackEvent: Boolean = true,

    // navigation
    val codeVerifySuccess: Boolean = false
)
