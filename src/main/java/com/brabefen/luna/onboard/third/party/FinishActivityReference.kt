/*
 * Wraps the owning activity so that screens can take finishing it as a method reference.
 */
package com.brabefen.luna.onboard.third.party

class FinishActivityReference(private val activity: OnboardThirdPartyActivity) {
    fun finishActivity() {
        activity.finish()
    }
}
