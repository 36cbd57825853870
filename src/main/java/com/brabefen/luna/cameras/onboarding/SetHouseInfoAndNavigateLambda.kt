/*
 * Turns the house selection step into a two-argument callback. It stores the house name and id on
 * the onboarding model with a true flag, then opens the device location route.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.navigation.NavHostController

internal class SetHouseInfoAndNavigateLambda(
  private val model: CameraOnboardViewModel,
  private val controller: NavHostController,
) : (String, String) -> Unit {
    override fun invoke(houseId: String, houseName: String) {
        model.setHouseInfo(houseName, houseId, true)
        controller.navigate("choose_device_location")
    }
}
