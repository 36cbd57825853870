/*
 * One-off email verification outcomes: success carrying the verified address, or one of two
 * banners.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm

sealed class VerifyEmailEvent {
    data class EmailVerified(val emailVerified: String) : VerifyEmailEvent()
    data object ShowBannerReachAttempt : VerifyEmailEvent()
    data object ShowBannerVerifyFail : VerifyEmailEvent()
}
