/*
 * Click handler that navigates the held NavHostController to the registration entry route.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.navigation.NavHostController

class NavigateToRegistration(
    private val navController: NavHostController,
) : Function0<Unit> {
    
    override fun invoke() {
        navController.navigate("registration_entry")
    }
}
