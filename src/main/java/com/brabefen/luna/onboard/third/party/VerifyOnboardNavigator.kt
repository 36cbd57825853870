/*
 * Opens the verify screen for the third-party flow and always tags it THIRD_PARTY, so continue
 * there leads to profile completion. The two booleans fill the route's third and fourth fields in
 * order.
 */
package com.brabefen.luna.onboard.third.party

import androidx.navigation.NavHostController
import com.brabefen.luna.onboard.dto.OnboardFlowType
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyOnboardVerify

typealias VerifyOnboardNavigator = (String, String, isPhone: Boolean, Boolean) -> Unit

internal fun navigateToVerifyOnboard(
    navController: NavHostController,
    stepToken: String,
    identifier: String,
    isPhone: Boolean,
    flag: Boolean,
) {
    navController.navigate(
        ThirdPartyOnboardVerify(
            stepToken,
            identifier,
            isPhone,
            flag,
            OnboardFlowType.THIRD_PARTY
        )
    )
}
