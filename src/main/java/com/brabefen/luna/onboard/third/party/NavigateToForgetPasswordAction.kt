/*
 * Callback that, when invoked, pushes the third-party forget-password phone-entry destination onto
 * the navigation back stack.
 */
package com.brabefen.luna.onboard.third.party

import androidx.navigation.NavHostController
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyForgetPasswordEnterPhoneNumber

class NavigateToForgetPasswordAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(ThirdPartyForgetPasswordEnterPhoneNumber)
    }
}
