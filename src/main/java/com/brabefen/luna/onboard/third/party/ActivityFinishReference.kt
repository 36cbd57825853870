/*
 * Lets a holder close the onboarding activity by calling finishActivity, which finishes it.
 */
package com.brabefen.luna.onboard.third.party

class ActivityFinishReference(private val activity: OnboardThirdPartyActivity) {
    fun finishActivity() {
        activity.finish()
    }
}

private fun OnboardThirdPartyActivity.finishActivity() = finish()
