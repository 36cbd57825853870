/*
 * Lets the user pick a device location during window-actuator setup. SetDataForViewModel fetches
 * the selected house id from the activity-level view model and passes it to the screen's own view
 * model, which then loads the location list. WASetupDeviceLocationScreen turns that view model's
 * view states into local flags for loading, saving and errors, and into navigation.
 * DeviceLocationScreen draws the UI and sends user actions back as callbacks. A location chosen on
 * the custom-location screen comes back through the saved state handle and is applied only once
 * the list has loaded.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.ui.common.universal.location.BannerState
import com.brabefen.luna.ui.common.universal.location.DeviceLocationScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.LocationListError
import com.brabefen.luna.windowactuators.model.setup.SaveDeviceLocationError
import com.brabefen.luna.windowactuators.navroute.WindowActuatorSetupHubRoute
import com.brabefen.luna.windowactuators.setup.WindowActuatorSetupHubActivity
import com.brabefen.luna.windowactuators.setup.viewmodel.WASetupDeviceLocationViewModel
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel

import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WASetupDeviceLocationScreen")
@Composable
fun SetDataForViewModel(
    activityViewModel: WindowActuatorSetupHubViewModel, viewModel :WASetupDeviceLocationViewModel
){
    // The Unit key runs this once per entry into composition, so the house id is requested once
    // rather than on every recomposition.
    LaunchedEffect(Unit) {
        activityViewModel.getSelectedHouseId()
    }
    val viewState = activityViewModel.viewState.collectAsState()
    // The effect restarts only when the state value changes by equality, so the same result
    // emitted twice is handled once.
    LaunchedEffect(
        key1 = viewState.value
    ){
        viewState.value?.let { state ->
            when (state) {
                is ViewModelResult.Processing -> {
                    logger.debug("Processing")
                }
                is ViewModelResult.Success-> {
                    // Location loading starts here, not in the screen, because the view model
                    // needs the house id before it can fetch anything.
                    handleHouseSelection(model = viewModel, state)
                }
                is ViewModelResult.Failure -> {
                    logger.error("view model fail ${state.error}")
                }
            }
        }
    }
}

@Composable
fun WASetupDeviceLocationScreen(
    activityViewModel: WindowActuatorSetupHubViewModel,
    controller : NavController = rememberNavController(),
    headerId: Int,
    onQuitSetup: () -> Unit
){
    val viewModel:WASetupDeviceLocationViewModel = hiltViewModel()
    SetDataForViewModel(activityViewModel = activityViewModel, viewModel = viewModel)
    // Null when there is no current back stack entry, so the restored-location check below is
    // skipped.
    val savedLocation = controller.currentBackStackEntry?.savedStateHandle?.getLiveData<UniversalDeviceLocation>("device_location")?.observeAsState()
    // The location handed back by the custom location screen is consumed once the list arrives.
    val viewState = viewModel.viewState.collectAsState()

    val showQuitDialog = remember {
        mutableStateOf(false)
    }

    val bannerState = viewModel.bannerState.collectAsState(initial = BannerState.NO_BANNER)

    val saving = remember {
        mutableStateOf(false)
    }

    // Passed to DeviceLocationScreen as false.
    val isSuccess = false

    // Back presses are handled by the view model, which answers with BackToChooseHouseScreen or
    // BackToPreviousScreen in the view state handled below.
    BackHandler(true) {
        viewModel.handleBack()
    }

    val loadingLocations = remember { mutableStateOf(true) }

    val locationListError = remember { mutableStateOf(false) }

    // Only the selection is saveable; the list is held with plain remember and is reloaded rather
    // than restored.
    var selectedLocation by rememberSaveable {
        mutableStateOf<UniversalDeviceLocation?>(null)
    }

    var deviceLocations by remember {
        mutableStateOf<List<UniversalDeviceLocation>>(emptyList())
    }
    LaunchedEffect(key1 = viewState.value) {
        viewState.value?.let { state ->
            when (state) {
                is ViewModelResult.Processing -> {
                    // The Processing tag decides which spinner to show; any tag other than these
                    // two leaves both flags unchanged.
                    when (state.tag) {
                        "get_device_locations" -> {
                            loadingLocations.value = true
                        }
                        "save_device_location" -> {
                            saving.value = true
                        }
                    }
                }
                is ViewModelResult.Success -> {
                    when (state.value) {
                        is WASetupDeviceLocationViewModel.ViewState.LocationsData -> {
                            loadingLocations.value = false
                            deviceLocations = state.value.customLocation.toMutableList()
                            val loc = savedLocation?.value
                            // The returned location is used only if it is equal to an entry in the
                            // freshly loaded list. If not, it stays in the saved state handle and
                            // is checked again the next time a LocationsData state arrives.
                            if(loc != null && loc in deviceLocations){
                                selectedLocation = loc
                                // The key is removed once used, so a later return to this entry
                                // does not hand back the same location again.
                                controller.currentBackStackEntry?.savedStateHandle?.remove<UniversalDeviceLocation>("device_location")
                            }
                        }
                        is WASetupDeviceLocationViewModel.ViewState.LocationsDataSelected -> {
                            saving.value = false
                            // The chosen location's id is stored on the activity view model; it is
                            // null if the selection carried no location.
                            activityViewModel.selectedLocationId = state.value.selectedLocation?.locationId
                            // Saving has finished, so the flow moves on to the Wi-Fi setup route.
                            controller.navigate("SETUP_WIFI")
                        }
                        is WASetupDeviceLocationViewModel.ViewState.BackToChooseHouseScreen -> {
                            navigateToChooseHouse(controller)
                        }
                        is WASetupDeviceLocationViewModel.ViewState.BackToPreviousScreen -> {
                            controller.navigateUp()
                        }
                        else -> {
                            logger.warn("viewState success with no data in WADeviceLocationScreen")
                        }
                    }

                }
                is ViewModelResult.Failure -> {
                    when (state.cause) {
                        is LocationListError -> {
                            logger.debug("viewState failure with LocationListError")
                            // Turning off the loading flag as well lets the error page replace the
                            // spinner.
                            locationListError.value = true
                            loadingLocations.value = false
                        }
                        is SaveDeviceLocationError -> {
                            // A save failure only hides the saving indicator; the selection and
                            // list are kept so the user can try again.
                            saving.value = false
                        }
                        else -> {
                            logger.warn("viewState failure with no tag in WADeviceLocationScreen")
                        }
                    }
                }

            }
        }
    }

    // Positional arguments must follow DeviceLocationScreen's parameter order. The values are the
    // banner, header, list, selection, a constant true, the saving flag, the quit-dialog flag, the
    // success flag, the error flag, the loading flag, and a second constant true.
    DeviceLocationScreen(
        bannerState.value,
        headerId,
        deviceLocations,
        selectedLocation,
        true,
        saving.value,
        showQuitDialog.value,
        isSuccess,
        locationListError.value,
        loadingLocations.value,
        true,
        onSavingDialogDismiss = { saving.value = false },
        onQuitDialogClickQuit = onQuitSetup,
        onQuitDialogClickCancel = { showQuitDialog.value = false },
        onErrorPageClickRetry = { locationListError.value = false; viewModel.getDeviceLocations() },
        onErrorPageClickClose = { locationListError.value = false },
        onClearBannerState = { viewModel.clearBannerState() },
        handleBack = viewModel::handleBack,
        handleQuit = { showQuitDialog.value = true },
        onLocationSelected = { selectedLocation = it},
        onNavigateToCreateCustomLocation = { controller.navigate("CREATE_CUSTOM_LOCATION") },
        onContinue = { viewModel.continueWithHouseLocation(selectedLocation) }
    )
    
    
    
    // Resetting on dispose clears the view model's state, so coming back to this screen does not
    // replay an old result such as a navigation state.
    DisposableEffect(key1 = Unit) {
        onDispose {
            logger.warn("WASetupDeviceLocationScreen leave composition")
            viewModel.reset()
        }
    }
}

/**
 * Only SelectedHouseId is acted on; other activity states are logged and ignored.
 */
private fun handleHouseSelection(model : WASetupDeviceLocationViewModel , viewState: ViewModelResult.Success<WindowActuatorSetupHubViewModel.ViewState>){
    when (viewState.value){
        is WindowActuatorSetupHubViewModel.ViewState.SelectedHouseId -> {
            // houseId must be set before getDeviceLocations, which is called on the next line.
            model.houseId = viewState.value.selectedHouseId
            model.getDeviceLocations()

        }
        else ->{
            logger.debug("Types that do not need to be processed")
        }
    }
}


/**
 * Goes back to an existing choose-house entry when there is one, otherwise opens a new one.
 */
private fun navigateToChooseHouse(controller: NavController) {
    // With inclusive false the CHOOSE_HOUSE entry stays on top. The call returns false when that
    // route is not on the back stack.
    val isPopped = controller.popBackStack("CHOOSE_HOUSE", false)

    if (!isPopped) {
        // The create-house route and everything above it are removed, so back from the
        // choose-house screen does not return to create-house or to this screen.
        controller.navigate("CHOOSE_HOUSE",builder= {
            popUpTo(WindowActuatorSetupHubActivity.routesMap.getValue(WindowActuatorSetupHubRoute.CREATE_HOUSE)) { inclusive = true }
            anim {
                // Enter and exit slide in opposite directions from the pop animations, so going
                // forward and going back look different.
                enter = R.anim.slide_in_left
                exit = R.anim.slide_out_left
                popEnter = R.anim.slide_in_left
                popExit = R.anim.slide_out_right
            }
        })
    }
}
