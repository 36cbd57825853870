/*
 * Shows a list of locations for one window-actuator device, lets the user pick one and saves the
 * choice through WADeviceLocationViewModel. The view model's viewState is collected and each new
 * result goes to handleProcessing, handleSuccess or handleFailure, which update the screen's local
 * state flags. Whether the choice is unsaved comes from comparing selectedLocation with
 * initialLocation, and that decides whether going back asks for confirmation. A location handed
 * back through the back-stack entry's saved state is preselected if it appears in the loaded list.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import androidx.compose.runtime.collectAsState
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.settings.LocationListError
import com.brabefen.luna.windowactuators.model.settings.SaveDeviceLocationError
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceLocationViewModel
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceLocationViewModelFactory
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Placeholder used when no location is passed in, and also added as the first row of the list.
 */
private val emptyLocation = UniversalDeviceLocation("", "")

private val logger: Logger = LoggerFactory.getLogger("WADeviceLocationScreen")

@Composable
fun WADeviceLocationScreen(
    houseId: String,
    systemId: String,
    deviceId: String,
    deviceType: AAEDeviceType,
    controller: NavController = rememberNavController(),
    color: Int,
    location: UniversalDeviceLocation? = null,
    onDone: () -> Unit = {}
) {
    // The Hilt factory builds the view model with this screen's house, system, device and device
    // type.
    val viewModel: WADeviceLocationViewModel = hiltViewModel(
        creationCallback = { factory: WADeviceLocationViewModelFactory ->
            factory.create(
                houseId,
                systemId,
                deviceId,
                deviceType
            )
        }
    )
    val handle = controller.currentBackStackEntry?.savedStateHandle
    // This is null when there is no current back-stack entry; otherwise it follows the
    // "device_location" key that another screen can write.
    val deviceLocation: State<UniversalDeviceLocation?>? = handle?.getLiveData<UniversalDeviceLocation>("device_location")?.observeAsState()
    val viewResult: State<ViewModelResult<WADeviceLocationViewModel.ViewState>> = viewModel.viewState.collectAsState()
    val isSaving = remember { mutableStateOf(false) }
    val isErrorShown = remember { mutableStateOf(false) }
    val isPositiveShown = remember { mutableStateOf(false) }
    val isDiscardDialogShown = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Both values survive configuration changes, so the comparison that sets isDirty still holds
    // after recreation.
    val selectedLocation = rememberSaveable { mutableStateOf(location ?: emptyLocation) }
    val initialLocation = rememberSaveable { mutableStateOf(location ?: emptyLocation) }
    val deviceLocations = remember { mutableStateOf(emptyList<UniversalDeviceLocation>()) }
    // Starts as true and is cleared when location loading begins; after that, only selection
    // changes and a successful save set it.
    val isDirty = remember { mutableStateOf(true) }

    // A location handed back by the previous screen is consumed once
    if (deviceLocation?.value != null) {
        handle?.remove<UniversalDeviceLocation>("device_location")
    }

    // While the error screen is up, back does nothing; otherwise unsaved changes open the discard
    // dialog instead of leaving.
    fun onBackPressed(
        isErrorShown: MutableState<Boolean>,
        isDirty: MutableState<Boolean>,
        isDiscardDialogShown: MutableState<Boolean>
    ) {
        if (isErrorShown.value) {
            return
        }

        if (isDirty.value) {
            isDiscardDialogShown.value = true
        } else {
            controller.popBackStack()
        }
    }

    fun getDeviceLocations() {
        viewModel.getDeviceLocations()
    }

    fun saveLocation() {
        // A location with a null id is sent as an empty id.
        viewModel.saveHouseLocationForHouseId(selectedLocation.value.locationId ?: "")
    }

    // Holds the action that the error screen's buttons run again; it starts as reloading the list
    // and handleFailure replaces it.
    val retryAction = remember { mutableStateOf<() -> Unit>(::getDeviceLocations) }

    // The type of the failure cause picks the retry action, so a failed save retries the save and
    // a failed load retries the load.
    fun handleFailure(
        failure: ViewModelResult.Failure,
        locationListErrorAction: () -> Unit,
        saveHouseLocationErrorAction: () -> Unit
    ) {
        when (failure.cause) {
            is LocationListError -> {
                logger.debug("viewState failure with LocationListError")
                isErrorShown.value = true
                retryAction.value = locationListErrorAction
            }
            is SaveDeviceLocationError -> {
                // Clears the saving flag so the screen no longer counts as saving after a failed
                // save.
                isSaving.value = false
                isErrorShown.value = true
                retryAction.value = saveHouseLocationErrorAction
            }
            else -> {
                // Failures with any other cause are only logged; no error screen is shown and the
                // retry action stays as it was.
                logger.warn("viewState failure with no tag in WADeviceLocationScreen")
            }
        }
    }

    fun handleSuccess(
        success: ViewModelResult.Success<WADeviceLocationViewModel.ViewState>
    ) {
        val viewState = success.value
        when (viewState) {
            is WADeviceLocationViewModel.ViewState.LocationsData -> {
                // The placeholder goes in at index 0, so three custom locations give four rows
                // with the blank entry first.
                val locations: MutableList<UniversalDeviceLocation> =
                    viewState.customLocation.toMutableList()
                locations.add(0, emptyLocation)
                deviceLocations.value = locations

                val selected = deviceLocation?.value
                // A handed-back location is used only if it is one of the loaded entries;
                // selecting it marks the screen as changed.
                if (selected != null && deviceLocations.value.contains(selected)) {
                    selectedLocation.value = selected
                    isDirty.value = true
                }
            }
            is WADeviceLocationViewModel.ViewState.SaveHouseLocationSuccess -> {
                isSaving.value = false
                isDirty.value = false
                // The saved choice becomes the new baseline, so later selections are compared
                // against what was stored.
                initialLocation.value = selectedLocation.value
            }
            else -> {
                logger.warn("viewState success with no data in WADeviceLocationScreen")
            }
        }
    }

    fun handleProcessing(
        processing: ViewModelResult.Processing<WADeviceLocationViewModel.ViewState>
    ) {
        // Tags other than these two are ignored.
        when (processing.tag) {
            Tags.GET_DEVICE_LOCATIONS -> {
                isDirty.value = false
            }
            Tags.SAVE_DEVICE_LOCATION -> isSaving.value = true
        }
    }

    BackHandler {
        onBackPressed(isErrorShown, isDirty, isDiscardDialogShown)
    }

    // Runs once per composition lifetime: it starts the load, then shows the success banner for
    // three seconds per emission. collectLatest cancels an unfinished wait when a new value
    // arrives, and the finally block hides the banner even when cancelled.
    LaunchedEffect(key1 = Unit) {
        getDeviceLocations()
        viewModel.changeSavedSuccessfully.collectLatest {
            isPositiveShown.value = it
            try {
                delay(3000L)
            } finally {
                isPositiveShown.value = false
            }
        }
    }

    // Runs again on every selection change; for example, picking B when A was initial sets isDirty
    // true, and picking A again sets it back to false.
    LaunchedEffect(
        key1 = selectedLocation.value,
        block = {
            isDirty.value = selectedLocation.value != initialLocation.value
        }
    )

    // Keyed on the current result, so each distinct view-model result is handled once.
    LaunchedEffect(
        key1 = viewResult.value,
        block = {
            when (val result = viewResult.value) {
                is ViewModelResult.Processing -> handleProcessing(result)
                is ViewModelResult.Success -> handleSuccess(result)
                is ViewModelResult.Failure -> handleFailure(
                    result,
                    ::getDeviceLocations,
                    ::saveLocation
                )
            }
        })

    MainTheme {
        Surface(
            modifier = androidx.compose.ui.Modifier.fillMaxSize()
        ) {
            Column {
                // weight(1f) makes the list fill the height left above the button dock.
                LocationListWithHeader(
                    modifier = Modifier.weight(1f),
                    locations = deviceLocations.value,
                    selectedLocation = selectedLocation.value,
                    onSelect = { selectedLocation.value = it }
                )
                // The dock's save action is saveLocation, which sends the current selection.
                PelneTroButtonDock(buttons = SaveButtonContent(::saveLocation))
            }
        }
        // The banner background uses the color argument read as a packed ARGB int.
        PelneTroPositiveBanner(
            message = stringResource(R.string.window_actuator_device_positive_banner),
            visible = isPositiveShown.value,
            backgroundColor = Color(color),
            onDismiss = { isPositiveShown.value = false }
        )
        // The content shows only while isErrorShown is true; both buttons hide it and rerun
        // whichever action retryAction holds.
        ErrorScreen(
            title = stringResource(id = R.string.dialog_title_error),
            message = stringResource(id = R.string.network_error_dialog_content),
            isVisible = true,
            showContent = isErrorShown.value,
            showPrimary = true,
            showSecondary = false,
            showTertiary = false,
            primaryText = stringResource(id = R.string.try_again),
            onPrimaryClick = {
                coroutineScope.launch {
                    isErrorShown.value = false
                    retryAction.value.invoke()
                }
            },
            onSecondaryClick = {
                coroutineScope.launch {
                    isErrorShown.value = false
                    retryAction.value.invoke()
                }
            },
        showBack = false,
        showClose = false
)
        // Cancel and dismiss use a remembered ResetFlagLambda on isDiscardDialogShown, and exit
        // uses PopBackStackLambda on the controller.
        if (isDiscardDialogShown.value) {
            PelneTroAlertDialog(
                title = stringResource(R.string.universal_setup_device_location_quit_dialog_title),
                text = stringResource(R.string.universal_setup_device_location_quit_dialog_content),
                leftButtonText = stringResource(R.string.cancel),
                rightButtonText = stringResource(R.string.exit),
                leftButtonAction = remember { ResetFlagLambda(isDiscardDialogShown) },
                onDismissRequest = remember { ResetFlagLambda(isDiscardDialogShown) },
                rightButtonAction = PopBackStackLambda(controller)
            )
        }
    }

    // Resets the view model when this screen leaves composition.
    DisposableEffect(key1 = Unit) {
        onDispose {
            viewModel.reset()
        }
    }
}

/**
 * Puts a header item first, then one row per location, built from the full list, the current
 * selection and the index.
 */
@Composable
private fun LocationListWithHeader(
    modifier: Modifier = Modifier,
    locations: List<UniversalDeviceLocation>,
    selectedLocation: UniversalDeviceLocation,
    onSelect: (UniversalDeviceLocation) -> Unit
) {
    LazyColumn(modifier) {
        item {
            Text(
                text = stringResource(id = R.string.window_actuator_device_location_configuration),
                style = MaterialTheme.typography.subtitle1.copy(fontWeight = FontWeight(600)),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.Start)
                    .padding(top = 16.dp, bottom = 16.dp, start = 24.dp)
            )
        }
        // Only the index is used; IndexedItemContent reads the entry from the list itself.
        itemsIndexed(locations) { index, _ ->
            IndexedItemContent(locations, selectedLocation, onSelect)(this, index)
        }
    }
}

/**
 * These values are matched against ViewModelResult.Processing.tag in handleProcessing.
 */
private class Tags {
    companion object {
        const val GET_DEVICE_LOCATIONS = "get_device_locations"
        const val SAVE_DEVICE_LOCATION = "save_device_location"
    }
}
