/*
 * Restarts sign-in from scratch by replacing the task with a fresh keychain-then-setup stack. It
 * then queues a token-registration job and finishes the onboarding activity.
 */
package com.brabefen.luna.onboard.third.party

import android.app.TaskStackBuilder
import android.content.Intent
import com.brabefen.luna.model.FcmTokenInfo
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.brabefen.luna.system.notifications.TokenRegistrationWorker
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.brabefen.luna.ui.startup.FirstTimeSetupActivity

typealias SignInRestartAction = () -> Unit


private fun OnboardThirdPartyActivity.restartSignInFlow() {
    // NEW_TASK plus CLEAR_TASK on the bottom intent drops the existing activities in the task, so
    // Back from setup lands on the keychain screen.
    TaskStackBuilder.create(this)
        .addNextIntent(
            KeychainActivity.createIntent(this, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        .addNextIntent(FirstTimeSetupActivity.createIntent(this))
        .startActivities()

    // The token is null here, so the worker gets only the SIGN_IN debug marker.
    WorkRequestSubmitter.submit(
        TokenRegistrationWorker.createRequest(
            FcmTokenInfo(
                token = null,
                debug = TokenRegistrationWorker.DEBUG_FCM.SIGN_IN
            )
        )
    )

    finish()
}
