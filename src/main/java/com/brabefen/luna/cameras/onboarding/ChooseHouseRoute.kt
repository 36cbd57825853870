/*
 * Runs the house picker step of camera onboarding. Choosing a house stores it on the onboarding
 * model and opens the device location route, while the other two actions open house creation or
 * call the caller's back handler.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.common.universal.setup.ChooseHouseScreen

@Composable
internal fun ChooseHouseContent(
    scope: AnimatedVisibilityScope,
    backStackEntry: NavBackStackEntry,
    onBack: () -> Unit,
    model: CameraOnboardViewModel,
    controller: NavHostController
) {
    ChooseHouseScreen(
        continueWithHouse = { houseId, houseName ->
            model.setHouseInfo(houseName, houseId)
            controller.navigate("choose_device_location")
        },
        navigateToCreateHouse = { controller.navigate("create_house") },
        onQuitSetup = onBack
    )
}
