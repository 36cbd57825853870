/*
 * Performs the same keychain hand-off as OpenKeychainAndFinishAction and serves as the continue
 * callback of the complete-profile screen: first-time setup is stacked over keychain in a cleared
 * task, then sign-in token registration is queued and the activity finishes.
 */
package com.brabefen.luna.onboard.third.party

import android.app.TaskStackBuilder
import android.content.Intent
import com.brabefen.luna.model.FcmTokenInfo
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.brabefen.luna.system.notifications.TokenRegistrationWorker
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.brabefen.luna.ui.startup.FirstTimeSetupActivity

class OpenKeychainAndFinishFromProfileAction(private val activity: OnboardThirdPartyActivity) : () -> Unit {
    override fun invoke() {
        // Clearing the task here removes the onboarding screens from the back history after the
        // profile is completed.
        TaskStackBuilder.create(activity)
            .addNextIntent(KeychainActivity.createIntent(activity, *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)))
            .addNextIntent(FirstTimeSetupActivity.createIntent(activity))
            .startActivities()

        WorkRequestSubmitter.submit(TokenRegistrationWorker.createRequest(FcmTokenInfo(null, TokenRegistrationWorker.DEBUG_FCM.SIGN_IN)))

        activity.finish()
    }
}
