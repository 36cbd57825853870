/*
 * Click handler for the WeChat button: it logs a create-account button-click analytics event, then
 * runs the login callback.
 */
package com.brabefen.luna.onboard.registration.ui

import com.brabefen.luna.analytics.registration.model.ButtonName
import com.brabefen.luna.analytics.registration.model.RegistrationEventId
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.model.SCENARIO
import com.brabefen.luna.analytics.registration.model.logEventButtonClicked

private class WeChatLoginClick(private val onLogin: () -> Unit) : () -> Unit {
    override fun invoke() {
        // The event is logged before onLogin runs, so it is recorded even if the login callback
        // throws.
        RegistrationPageTracking.CREATE_ACCOUNT.logEventButtonClicked(
            RegistrationEventId.CREATE_ACCOUNT_PAGE_CLICK_WECHAT,
            ButtonName.WECHAT.value,
            SCENARIO.THIRD_PARTY.value
        )
        onLogin()
    }
}
