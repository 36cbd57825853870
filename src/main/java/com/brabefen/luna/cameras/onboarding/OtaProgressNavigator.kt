/*
 * Opens the OTA progress route when invoked; nothing in the body suspends.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.navigation.NavHostController

class OtaProgressNavigator(private val navController: NavHostController) {
    suspend operator fun invoke() {

        navController.navigate("ota_progress")
    }
}
