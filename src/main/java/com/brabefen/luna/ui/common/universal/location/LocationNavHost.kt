/*
 * Hosts a two-screen animated navigation graph for choosing a device location in a house: a
 * selection screen and a screen for creating a custom location. The two public entry points, one
 * for registration and one for changing an existing location, both delegate to the internal
 * LocationNavHost and differ mainly in the flags and callbacks they pass. Each builds a
 * UniversalLocationViewModel through Hilt's creation callback from the house id, plus an initial
 * location name in the change flow. That single model instance is handed to both screens, so they
 * work on the same state. The create screen is reached by navigating to its route and left by
 * popping the back stack.
 */
package com.brabefen.luna.ui.common.universal.location

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.universal.location.viewmodel.UniversalLocationViewModel
import com.brabefen.luna.ui.common.universal.location.viewmodel.UniversalLocationViewModelFactory
import com.brabefen.luna.utils.AuResult
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.pelnetro.design.theme.Icons

/**
 * Registration flow: the view model starts with a null initial location name and isRegistration is
 * fixed to true. No save callback or header icon is passed, so a choice is reported only through
 * onLocationSelected.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun ChooseLocationNavHost(
    houseId: String,
    controller: NavHostController = rememberAnimatedNavController(),
    model: UniversalLocationViewModel = hiltViewModel(
        creationCallback = { factory: UniversalLocationViewModelFactory ->
            factory.create(houseId, null)
        }
    ),
    onAttemptQuitRegistrationClicked: () -> Unit,
    onLocationSelected: (UniversalDeviceLocation?) -> Unit,
    onNavigateBack: () -> Unit,
    navigationIconRes: Int? = Icons.ARROW_LEFT.resId,
    titleText: String? = stringResource(R.string.universal_device_location),
    saveLabel: String? = stringResource(R.string.save)
) {
    LocationNavHost(
        controller = controller,
        isRegistration = true,
        model = model,
        onAttemptQuitRegistrationClicked = onAttemptQuitRegistrationClicked,
        onLocationSelected = onLocationSelected,
        onNavigateBack = onNavigateBack,
        navigationIconRes = navigationIconRes,
        titleText = titleText,
        saveLabel = saveLabel
    )
}

/**
 * Change flow: the model starts from initialSelectedLocationName, and saveLocation and iconRes are
 * forwarded. Title, save label and navigation icon keep the internal host's defaults, and no quit
 * callback is given, so the quit actions in the graph do nothing here.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun ChangeLocationNavHost(
    houseId: String,
    initialSelectedLocationName: String?,
    controller: NavHostController = rememberAnimatedNavController(),
    model: UniversalLocationViewModel = hiltViewModel(
        creationCallback = { factory: UniversalLocationViewModelFactory ->
            factory.create(houseId, initialSelectedLocationName)
        }
    ),
    iconRes: Int,
    saveLocation: (suspend (UniversalDeviceLocation?) -> AuResult<SuccessResponse>)?,
    onLocationSelected: ((UniversalDeviceLocation?) -> Unit)? = null,
    onNavigateBack: () -> Unit
) {
    LocationNavHost(
        controller = controller,
        isRegistration = false,
        model = model,
        onLocationSelected = onLocationSelected,
        onNavigateBack = onNavigateBack,
        saveLocation = saveLocation,
        iconRes = iconRes
    )
}

/**
 * Every optional callback defaults to null and is invoked with a safe call or passed on as
 * nullable, so callers may leave any of them out.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
internal fun LocationNavHost(
    controller: NavHostController,
    model: UniversalLocationViewModel,
    onAttemptQuitRegistrationClicked: (() -> Unit)? = null,
    isRegistration: Boolean,
    onLocationSelected: ((UniversalDeviceLocation?) -> Unit)? = null,
    onNavigateBack: () -> Unit,
    saveLocation: (suspend (UniversalDeviceLocation?) -> AuResult<SuccessResponse>)? = null,
    iconRes: Int? = null,
    navigationIconRes: Int? = Icons.ARROW_LEFT.resId,
    titleText: String? = stringResource(R.string.universal_device_location),
    saveLabel: String? = stringResource(R.string.save)
) {
    // The route strings in this graph and in navigateToCreateLocation must stay identical,
    // otherwise navigating finds no matching destination.
    AnimatedNavHost(
        navController = controller,
        startDestination = "DEVICE_LOCATION",
        modifier = Modifier.fillMaxSize()
    ) {
        defaultTransitionComposable(
            route = "DEVICE_LOCATION"
        ) {
            // isRegistration is reused as isCustomLocation. The quit callback is wrapped in a
            // lambda so the screen always gets a non-null function even when the caller passed
            // null.
            StatefulDeviceLocationScreen(
                universalLocationViewModel = model,
                onAttemptQuitRegistrationClicked = { onAttemptQuitRegistrationClicked?.invoke() },
                isCustomLocation = isRegistration,
                onLocationSelected = onLocationSelected,
                onCreateCustomLocation = { controller.navigateToCreateLocation() },
                onTopAppBarClickLeft = onNavigateBack,
                onSaveDeviceLocation = saveLocation,
                headerIconResId = iconRes,
                leftIconResId = navigationIconRes,
                title = titleText,
                saveText = saveLabel
            )
        }

        defaultTransitionComposable(
            route = "SUB_CREATE_LOCATION"
        ) {
            // Both creation and back press pop one entry, returning to DEVICE_LOCATION, which is
            // the only entry beneath this route.
            StatefulCreateLocationScreen(
                universalLocationViewModel = model,
                onLocationCreated = {
                    controller.popBackStack()
                },
                onBackPressed = { controller.popBackStack() },
                onAttemptQuitRegistrationClicked = { onAttemptQuitRegistrationClicked?.invoke() },
                showCloseIcon = isRegistration
            )
        }
    }
}

/**
 * Pushes the create route on top of DEVICE_LOCATION, which is what lets popBackStack on the create
 * screen return to the selection screen.
 */
private fun NavHostController.navigateToCreateLocation() {
    this.navigate("SUB_CREATE_LOCATION")
}
