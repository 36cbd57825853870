package com.brabefen.luna.onboard.third.party

import androidx.navigation.NavHostController
import com.brabefen.luna.onboard.dto.OnboardFlowType
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyOnboardVerify

/**
 * Always opens verification in the FORGET_PASSWORD flow, whatever isRegistration says.
 */
class NavigateToVerifyAction(private val navController: NavHostController) {
    fun navigateToVerify(
        identifier: String,
        stepToken: String,
        isRegistration: Boolean,
        isTokenRequestedDirectly: Boolean
    ) {
        // The identifier is passed on as the phone number.
        navController.navigate(
            ThirdPartyOnboardVerify(
                stepToken = stepToken,
                phoneNumber = identifier,
                isRegistration = isRegistration,
                isTokenRequestedDirectly = isTokenRequestedDirectly,
                onboardFlowType = OnboardFlowType.FORGET_PASSWORD
            )
        )
    }
}
