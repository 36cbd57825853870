/*
 * Wraps a callback so that each call first logs the verify-email OK-click analytics event, then
 * runs the callback.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

import com.brabefen.luna.analytics.userSetting.UserSettingAnalytic
import com.brabefen.luna.analytics.userSetting.model.VerifyEmailPageEvents

class OkClickLambda(
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        UserSettingAnalytic.log(VerifyEmailPageEvents.UserClickOk)
        onClick()
    }
}
