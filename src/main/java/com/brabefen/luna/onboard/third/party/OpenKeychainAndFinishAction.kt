/*
 * Ends onboarding by replacing the task with the keychain screen under first-time setup, queuing
 * push-token registration as a sign-in, and finishing this activity.
 */
package com.brabefen.luna.onboard.third.party

import android.app.TaskStackBuilder
import android.content.Intent
import com.brabefen.luna.model.FcmTokenInfo
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.brabefen.luna.system.notifications.TokenRegistrationWorker
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.brabefen.luna.ui.startup.FirstTimeSetupActivity

class OpenKeychainAndFinishAction(private val activity: OnboardThirdPartyActivity) : () -> Unit {
    override fun invoke() {
        // NEW_TASK with CLEAR_TASK on the first intent empties the existing task, so the back
        // action from first-time setup lands on the keychain screen, not onboarding.
        TaskStackBuilder.create(activity)
            .addNextIntent(KeychainActivity.createIntent(activity, *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)))
            .addNextIntent(FirstTimeSetupActivity.createIntent(activity))
            .startActivities()

        // The token info passes null with the SIGN_IN tag, and the work is queued before the
        // activity finishes.
        WorkRequestSubmitter.submit(TokenRegistrationWorker.createRequest(FcmTokenInfo(null, TokenRegistrationWorker.DEBUG_FCM.SIGN_IN)))

        activity.finish()
    }
}
