/*
 * Builds a typed ThirdPartyOnboardVerify route from four verification arguments and navigates to
 * it with the host controller held by the action.
 */
package com.brabefen.luna.onboard.third.party

import androidx.navigation.NavHostController
import com.brabefen.luna.onboard.dto.OnboardFlowType
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyOnboardVerify

/**
 * Always opens verification in the FORGET_PASSWORD flow.
 */
class NavigateToVerifyAction(private val navController: NavHostController) {
    fun navigateToVerify(
        identifier: String,
        stepToken: String,
        showFrequentOperation: Boolean,
        requireRecaptcha: Boolean
    ) {
        // The route arguments are named, so the route is filled correctly even though identifier
        // comes before stepToken here.
        navController.navigate(
            ThirdPartyOnboardVerify(
                stepToken = stepToken,
                identifier = identifier,
                showFrequentOperation = showFrequentOperation,
                requireRecaptcha = requireRecaptcha,
                onboardFlowType = OnboardFlowType.FORGET_PASSWORD
            )
        )
    }
}
