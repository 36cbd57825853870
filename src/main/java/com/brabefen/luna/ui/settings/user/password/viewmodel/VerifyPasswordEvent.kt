/*
 * Events sent once by the password verification screen: banner visibility, or success carrying a
 * step token.
 */
package com.brabefen.luna.ui.settings.user.password.viewmodel

sealed class VerifyPasswordEvent {
    data class UpdateBannerStatus(val isBannerShown: Boolean) : VerifyPasswordEvent()
    data class VerifyVerifyPasswordSuccess(val stepToken: String) : VerifyPasswordEvent()

}
