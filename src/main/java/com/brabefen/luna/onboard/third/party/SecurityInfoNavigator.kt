/*
 * Opens the security-info destination with identifier, credential and step token packed into a
 * typed route. The alias takes these three strings in the same order, without the controller.
 */
package com.brabefen.luna.onboard.third.party

import androidx.navigation.NavHostController
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartySecurityInfo

typealias SecurityInfoNavigator = (String, String, String) -> Unit

internal fun navigateToSecurityInfo(
    navController: NavHostController,
    identifier: String,
    credential: String,
    stepToken: String,
) {
    navController.navigate(
        ThirdPartySecurityInfo(
            identifier,
            credential,
            stepToken
        )
    )
}
