/*
 * Clears the stored access token, then the current user, and only then opens the branded
 * lost-phone page in a new screen.
 */
package com.brabefen.luna.onboard.third.party

import com.brabefen.luna.constants.Urls
import com.brabefen.luna.model.User
import com.brabefen.luna.system.LunaConfig

class LostPhoneAction(private val activity: OnboardThirdPartyActivity) : () -> Unit {
    override fun invoke() {
        LunaConfig.getConfig().accessToken = null
        User.setCurrentUser(null)
        activity.startActivity(activity.brandedUrlCreator.getBrandedIntent(Urls.LOST_PHONE))
    }
}
