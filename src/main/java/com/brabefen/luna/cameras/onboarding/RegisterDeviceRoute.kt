/*
 * Shows the register device step and picks the next route based on whether the user already has
 * any house. Houses are fetched once on first composition. Each view state from the model updates
 * a nullable "has house" flag and a loading flag. Pressing continue before the list arrives shows
 * a spinner instead of navigating, and a failed load sends the user straight to house creation.
 */
package com.brabefen.luna.cameras.onboarding

import org.slf4j.LoggerFactory
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.cameras.onboarding.screens.RegisterDeviceAnimatedScreen
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal

private val logger = LoggerFactory.getLogger("RegisterDeviceRoute")

@Composable
internal fun RegisterDeviceContent(
    scope: AnimatedVisibilityScope,
    backStackEntry: NavBackStackEntry,
    model: UniversalDeviceSetupViewModel,
    publicCameraName: String,
    controller: NavHostController,
    quitDialogVisible: MutableState<Boolean>
) {
    // The Unit key means the fetch runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.fetchHouseList()
    }

    // Null means the house list has not arrived yet, and onContinue checks this to decide between
    // waiting and navigating.
    val userHasHouse = remember { mutableStateOf<Boolean?>(null) }
    val isLoading = remember { mutableStateOf(false) }
    val result by model.viewState.collectAsState()

    // Runs again for each new view state. States other than house data or failure leave both flags
    // unchanged.
    LaunchedEffect(result) {
        when (val vmResult = result) {
            is ViewModelResult.Success -> {
                when (vmResult.value) {
                    is UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState.HousesData -> {
                        isLoading.value = false
                        userHasHouse.value =
                            (vmResult.value as UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState.HousesData).houses.isNotEmpty()
                    }

                    else -> Unit
                }
            }

            is ViewModelResult.Failure -> {
                // A failure is treated as having no houses and navigates at once, even if the user
                // never pressed continue.
                isLoading.value = false
                userHasHouse.value = false
                logger.warn("Failed to load houses. Proceeding as if empty.")
                controller.navigate("create_house")
            }

            is ViewModelResult.Processing -> {}

            else -> Unit
        }
    }

    RegisterDeviceAnimatedScreen(
        serialNumber = publicCameraName,
        onContinue = {
            // Houses not loaded yet: show the spinner until the result arrives
            if (userHasHouse.value == null) {
                isLoading.value = true
            } else {
                // For example, a list with two houses leads to choose_house, and an empty list
                // leads to create_house.
                val nextRoute =
                    if (userHasHouse.value == true) "choose_house" else "create_house"
                controller.navigate(nextRoute)
            }
        },
        onQuit = { quitDialogVisible.value = true }
    )

    // Success only clears this flag and does not navigate, so after the spinner closes the user
    // must press continue again.
    if (isLoading.value) {
        PelneTroProgressSpinnerModal(stringResource(R.string.loading))
    }
}
