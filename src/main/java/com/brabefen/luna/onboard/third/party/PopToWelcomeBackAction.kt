/*
 * Pops the back stack to the welcome-back destination matching the activity's stored phone number
 * and step token, keeping that destination because inclusive is false.
 */
package com.brabefen.luna.onboard.third.party

import androidx.navigation.NavHostController
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyWelcomeBack

class PopToWelcomeBackAction(private val navController: NavHostController, private val activity: OnboardThirdPartyActivity) : () -> Unit {
    override fun invoke() {
        navController.popBackStack(ThirdPartyWelcomeBack(activity.welcomeBackPhoneNumber, activity.welcomeBackStepToken), false)
    }
}
