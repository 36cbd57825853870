/*
 * Logs the resend-click analytics event, then runs the supplied onResend action.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

import com.brabefen.luna.analytics.userSetting.UserSettingAnalytic
import com.brabefen.luna.analytics.userSetting.model.VerifyEmailPageEvents

private class ResendClickHandler(private val onResend: () -> Unit) : () -> Unit {
    override fun invoke() {
        UserSettingAnalytic.log(VerifyEmailPageEvents.UserClickResend)
        onResend()
    }
}
