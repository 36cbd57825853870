/*
 * Shows the alarm sensors grouped by security area as checkboxes, and walks the chosen set through
 * a chain of asynchronous view model steps before navigating away. The fragment hosts a Compose
 * screen and owns navigation, while the screen reacts to three view model streams in a fixed
 * order. Pressing the button first asks for the house users of areas the selection would leave
 * empty. If any exist, the fragment opens a move warning; otherwise a security area is added, the
 * sensors are assigned to it, and the fragment cleans up and leaves. Every failure shows a
 * dismissible banner and re-enables the button.
 */
package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.model.AreaId
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ui.common.ProgressScreen
import com.quabevan.network.model.HouseUser
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroVerticalSpacer32
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroCheckboxItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class SelectSensorsFragment : Hilt_SelectSensorsFragment() {

    /**
     * Scoped to the activity, so the selected area, its name and the selected sensors are shared
     * with the other screens of this flow.
     */
    private val viewModel: SecurityAreasViewModel by activityViewModels()

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    /**
     * Called by the screen with true when the emptied areas still have house users, and with false
     * once the sensors were saved.
     */
    fun onAddSensors (
        containsAffectedUsers: Boolean
    ) {
        if (containsAffectedUsers) {
            // Selected sensors already belong to other areas: ask before moving them
            val emptySecurityAreaIds = viewModel.getEmptySecurityAreaIdsBasedOnSelectedSensors()
            // The warning screen receives the area name, the target area id, the ids of areas that
            // would become empty, and two label strings.
            findNavController()
                .navigate(
                    SelectSensorsFragmentDirections.actionSelectSensorsToMoveSensorsWarning(
                        viewModel.securityAreaName,
                        viewModel.selectedSecurityArea.areaId,
                        emptySecurityAreaIds.toTypedArray(),
                        getString(R.string.move_sensors),
                        getString(R.string.add_sensors)
                    )
                )
        } else {
            // Runs before either navigation, so empty areas are removed whether a new area or an
            // existing one was being edited.
            viewModel.deleteEmptySecurityAreas()
            // A blank name leads to the sensors screen with true; a named area drops its selection
            // and returns to that area's home screen.
            if (viewModel.securityAreaName.isBlank()) {
                findNavController().navigate(
                    SelectSensorsFragmentDirections.actionSensors(
                    true)
                )
            } else {
                viewModel.removeSelectedSensors()
                findNavController().navigate(
                    SelectSensorsFragmentDirections.actionSelectSensorsToSecurityAreaHome(viewModel.selectedSecurityArea.alarmId)
                )
            }
        }
    }

    /**
     * Casts the nullable-list result to a non-null list result without checking it; only the
     * Success branch below reads the list.
     */
    private fun State<ViewModelResult<List<AlarmDevice>?>>.toDeviceResult(): ViewModelResult<List<AlarmDevice>> = this.value as ViewModelResult<List<AlarmDevice>>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // Passed on as the screen's second argument, where it only serves as the error
                // banner's background color.
                val statusBarColor = requireActivity().window.statusBarColor
                val state = viewModel.devicesViewState.collectAsState().toDeviceResult()
                // Any state other than Success, including Processing, renders an empty sensor
                // list.
                val devices = when (state) {
                    is ViewModelResult.Success -> state.value
                    else -> listOf()
                }
                SelectSensorsScreen(viewModel, statusBarColor, devices as List<AlarmDevice>, ::onNavigateBack, ::onAddSensors)
            }
        }
    }
}

/**
 * Each recomposition first reacts to the users result; two effects then follow the area-creation
 * and sensor-saving results, and the flags below choose between a progress screen and the checkbox
 * list.
 */
@Composable
fun SelectSensorsScreen(
    viewModel: SecurityAreasViewModel,
    houseId: Int,
    sensors: List<AlarmDevice>,
    onBackClick: () -> Unit,
    onDoneClick: (isNewArea: Boolean) -> Unit
) {

    val securityAreaState = viewModel.securityAreaViewState.collectAsState(initial = null)
    val usersState = viewModel.usersViewState.collectAsState()
    val selectedSensors = viewModel.selectedSensors

    // showUsersFailure drives the banner, isAddingSensors swaps in the progress screen, and
    // isAssigning keeps the button disabled while a request chain is running.
    var showUsersFailure by remember { mutableStateOf(value = false) }
    var isAddingSensors by remember { mutableStateOf(value = false) }
    var isAssigning by remember { mutableStateOf(value = false) }

    // user state.
    if (usersState.value is ViewModelResult.Success) {
        // A non-empty user list hands off to the move warning through onDoneClick(true); an empty
        // list goes on to create the security area.
        if ((usersState.value as ViewModelResult.Success<List<HouseUser>>).value.isNotEmpty()) {
            viewModel.resetUsersViewState()
            onDoneClick(true)
        } else {
            viewModel.resetUsersViewState()
            viewModel.addAlarmSecurityArea()
        }
    } else if (usersState.value is ViewModelResult.Failure) {
        viewModel.resetUsersViewState()
        showUsersFailure = true
        isAssigning = false
    }

    // add security area state.
    LaunchedEffect(securityAreaState.value) {
        when (securityAreaState.value) {
            is ViewModelResult.Processing -> {
                isAddingSensors = true
            }
            is ViewModelResult.Success -> {
                // Sensors are assigned only after the area exists, and the result arrives on
                // changeSavedSuccessfully below.
                viewModel.addSensors(viewModel.selectedSecurityArea.areaId)
            }
            is ViewModelResult.Failure -> {
                isAddingSensors = false
                showUsersFailure = true
                isAssigning = false
            }
            null -> {}
        }
    }

    // Collects for as long as this screen stays composed; collectLatest drops the handling of a
    // result if a newer one arrives first.
    LaunchedEffect(viewModel.changeSavedSuccessfully) {
        viewModel.changeSavedSuccessfully.collectLatest {
            when (it) {
                is ViewModelResult.Processing -> {
                    isAddingSensors = true
                }
                is ViewModelResult.Success -> {
                    isAssigning = false
                    // Passing false makes the fragment delete empty areas and navigate away
                    // instead of showing the warning.
                    onDoneClick(false)
                }
                is ViewModelResult.Failure -> {
                    isAddingSensors = false
                    showUsersFailure = true
                    isAssigning = false
                }
            }
        }
    }

    // While the progress screen shows, the list and the banner are not composed; only a failure
    // clears isAddingSensors again.
    if (isAddingSensors) {
        ProgressScreen(
            title = stringResource(id = R.string.adding_sensors),
            progressMessage = stringResource(id = R.string.adding_sensors_instructions),
            showImagePlaceholder = false,
        )
    } else {
        MainTheme {
            Surface(modifier = Modifier.fillMaxSize()) {
                Box(contentAlignment = Alignment.TopStart) {
                    Scaffold(
                        topBar = {
                            PelneTroTopBar(
                                title = stringResource(id = R.string.select_sensors),
                                navIcon = Icons.ARROW_LEFT.resId,
                                onNavClick = onBackClick
                            )
                        },
                        bottomBar = {
                            PelneTroButtonDock {
                                // Disabled with no selection and while isAssigning is set, so a
                                // second tap cannot start a parallel request chain.
                                PelneTroPrimaryButton(
                                    text = stringResource(id = R.string.add_sensors),
                                    enabled = viewModel.selectedSensors.isNotEmpty() && isAssigning == false,
                                    onClick = {
                                        isAssigning = true
                                        // With the final set of sensors, look up the house users for any areas
                                        // left empty.
                                        viewModel.determineHouseUsers(viewModel.houseId, viewModel.getEmptySecurityAreaIdsBasedOnSelectedSensors().toList())
                                    }
                                )
                            }
                        }
                    ) { paddingValues ->
                        Column(
                            modifier = Modifier
                                .padding(paddingValues)
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            PelneTroVerticalSpacer28()
                            PelneTroParagraphMediumText(
                                modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                                text = stringResource(id = R.string.select_sensors_instructions)
                            )
                            PelneTroVerticalSpacer12()
                            // Sections follow the declaration order of AreaId; the header flag
                            // resets for each id, so one heading appears before the first matching
                            // row.
                            AreaId.values().forEach { areaId ->
                                var header = false
                                ((viewModel.securityAreasViewState.value as? ViewModelResult.Success)?.value as List<SecurityArea>?)?.let { securityAreas ->
                                    securityAreas.forEach { securityArea ->
                                        sensors.forEach { sensor ->

                                            if (viewModel.isSensor(sensor.deviceType)) {
                                                // A sensor gets a row only if the area has the
                                                // firmware area id now being drawn and lists a
                                                // device with the sensor's ID. For example, two
                                                // sensors both found in that area yield one header
                                                // and two rows.
                                                securityArea.devices.forEach { alarmDevice ->
                                                    if ((securityArea.hubFirmwareAreaId == areaId) && (sensor.ID == alarmDevice.deviceId)) {

                                                        // When several security areas share one firmware
                                                        // area id, only the first area with a match gives
                                                        // its name to the heading.
                                                        if (header == false) {
                                                            header = true

                                                            PelneTroSectionHeader(
                                                                title = securityArea.name,
                                                                subtitle = stringResource(id = R.string.sensors_assigned_to) + " " + areaId.areaName
                                                            )
                                                        }

                                                        // The checked state is read from the view model's
                                                        // selected set, so a tap changes the view only after
                                                        // selectSensor or unselectSensor updates that set.
                                                        PelneTroCheckboxItem(
                                                            title = sensor.name,
                                                            subtitle = sensor.location,
                                                            imageVector = sensor.icon.resId,
                                                            state = if (selectedSensors.contains(sensor)) CheckboxState.CHECKED else CheckboxState.UNCHECKED,
                                                            onClick = { state ->

                                                                if (state == CheckboxState.UNCHECKED) {
                                                                    viewModel.selectSensor(sensor)
                                                                } else {
                                                                    viewModel.unselectSensor(sensor)
                                                                }
                                                            }
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Added after every AreaId, including ids with no rows.
                                PelneTroVerticalSpacer32()
                            }
                        }
                    }

                    // Placed in the Box after the Scaffold, so it draws above the list; dismissing
                    // it writes the reported visibility back into showUsersFailure.
                    PelneTroNegativeBanner(
                        message = stringResource(id = R.string.assigning_failed),
                        visible = showUsersFailure,
                        backgroundColor = Color(houseId),
                        hasLeadingIcon = true,
                        onDismiss = { showUsersFailure = it }
                    )
                }
            }
        }
    }
}

// region Preview.
@Preview
@Composable
fun SelectSensorsScreenPreview() {

    // Uses a default view model and one mock siren; the 1 passed as houseId becomes the banner's
    // color value.
    SelectSensorsScreen(
        viewModel = viewModel(),
        houseId = 1,
        sensors = listOf(
            MockAlarmDevices.siren
        ),
        onBackClick = { },
        onDoneClick = {}
    )
}
// endregion
