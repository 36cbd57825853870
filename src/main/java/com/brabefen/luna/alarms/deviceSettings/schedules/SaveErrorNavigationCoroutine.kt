/*
 * Navigates to the SaveScheduleError route when called from a coroutine.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.navigation.NavHostController

class SaveErrorNavigationCoroutine(private val navController: NavHostController) {

    suspend fun invoke() {
        navController.navigate("SaveScheduleError")
    }

}
