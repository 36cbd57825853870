/*
 * Shows the settings screen for one selected security area, drawing it with Compose inside a
 * fragment that shares the activity-scoped SecurityAreasViewModel. When the content first enters
 * composition, it asks the view model to load the alarm's devices. Once the load succeeds, it
 * filters them down to the selected area, and whether any remain decides where the sensors entry
 * leads. The composable screen receives only the area and callbacks, and the fragment turns each
 * callback into a navigation action or a back press. Some steps write to the shared view model
 * first, so later screens can read state set here.
 */
package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AreaId
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toSecurityArea
import com.brabefen.luna.alarms.model.SecurityArea
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer32
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class SecurityAreaSettingsFragment : Hilt_SecurityAreaSettingsFragment() {

    /**
     * Scoped to the activity, so this fragment reads selectedSecurityArea and alarmId from the
     * same instance other screens use. This fragment never assigns either of them itself.
     */
    private val viewModel: SecurityAreasViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by super is discarded, and the ComposeView built below is the
        // fragment's only view.
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            setContent {

                val currentDevicesViewState =
                    viewModel.devicesViewState.collectAsState()
                // Runs on every recomposition and copies the shown area into
                // securityAreaToBeDeleted, so anything that reads that field afterwards sees the
                // area displayed here.
                viewModel.securityAreaToBeDeleted = viewModel.selectedSecurityArea
                // The constant Unit key starts the load once per entry into composition. New
                // devicesViewState values recompose this block without reloading.
                LaunchedEffect(key1 = Unit) {
                    viewModel.getAllAlarmDevices(alarmId = viewModel.alarmId)
                }
                // Loading, error or any other non-success state yields an empty list. A sensors
                // tap before the load succeeds is therefore treated as an area with no devices.
                val filteredDevices = when (val devicesState = currentDevicesViewState.value) {

                    // filter the loaded devices down to a specific area
                    is ViewModelResult.Success -> {
                        // The return value is ignored. The list used is the view model's
                        // filteredDevices property read just below, so this call must stay before
                        // that read.
                        viewModel.getFilteredDevices(devicesState.value)

                        // filter devices associated to this area
                        viewModel.filteredDevices
                    }
                    else -> emptyList<AlarmDevice>()
                }

                // The lambdas capture filteredDevices from the latest composition, so a sensors
                // tap uses whatever the most recent devices state produced.
                SecurityAreasSettingsScreen(
                    securityArea = viewModel.selectedSecurityArea,
                    onModeSettingsClicked = { settings ->
                        onModeSettingsClicked(
                            settings
                        )
                    },
                    onAreaSensorsClicked = {
                        navigateByDevicePresence(
                            filteredDevices.isNotEmpty()
                        )
                    },
                    onNavigateToEditAreaName = {
                        onNavigateToEditAreaName()
                    },
                    onRemoveSecurityAreaClicked = {
                        onRemoveSecurityAreaClicked()
                    },
                    onNavigateBack = {
                        onNavigateBack()
                    },
                    onDisarmConfirmationVolume = {
                        onDisarmConfirmationVolume()
                    }
                )
            }
        }
    }

    /**
     * Forwards the mode chosen on the screen (AWAY or HOME) as the navigation argument.
     */
    fun onModeSettingsClicked(settings: ModeSettings) {
        findNavController().navigate(
            SecurityAreaSettingsFragmentDirections.actionSecurityAreaSettingsToSecurityAreaModeSettings(
                settings
            )
        )
    }

    /**
     * Picks one of three routes. AREA_1 with no devices goes to NoSensors(false). Any area with
     * devices goes to Sensors(false). Any other area with no devices goes to
     * actionRemoveAreaNoSensors(true). For example, AREA_1 with an empty list takes the first
     * branch, while a different area with an empty list reaches the else.
     */
    fun navigateByDevicePresence(correctCondition: Boolean) {
        if (viewModel.selectedSecurityArea.hubFirmwareAreaId == AreaId.AREA_1 && !correctCondition) {
            findNavController().navigate(
                SecurityAreaSettingsFragmentDirections.actionSecurityAreaSettingsToNoSensors(
                    false
                )
            )
        } else if (correctCondition) {
            findNavController().navigate(
                SecurityAreaSettingsFragmentDirections.actionSecurityAreaSettingsToSensors(false)
            )
        } else {
            findNavController().navigate(
                SecurityAreaSettingsFragmentDirections.actionRemoveAreaNoSensors(
                    true
                )
            )
        }
    }

    fun onNavigateToEditAreaName() {
        findNavController().navigate(
            SecurityAreaSettingsFragmentDirections.actionEditAreaName()
        )
    }

    /**
     * The flag is set before navigating so the destination already sees removeSecurityAreaFlow as
     * true when it reads the shared view model.
     */
    fun onRemoveSecurityAreaClicked() {
        viewModel.removeSecurityAreaFlow = true
        findNavController().navigate(
            SecurityAreaSettingsFragmentDirections.actionSelectSecurityArea(
                false
            )
        )
    }

    /**
     * Goes through the activity's back dispatcher, so registered back callbacks run just as for a
     * system back press.
     */
    fun onNavigateBack() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Always opens volume settings with DISARM_CONFIRMATION and ModeSettings.NONE, whereas the
     * mode entries pass AWAY or HOME to a different destination.
     */
    fun onDisarmConfirmationVolume() {
        findNavController().navigate(
            SecurityAreaSettingsFragmentDirections.actionSecurityAreaSettingsToSecurityAreaVolumeSettings(
                VolumeSettings.DISARM_CONFIRMATION, ModeSettings.NONE
            )
        )
    }

}

/**
 * Stateless: it renders only the given area and reports every interaction through the callbacks,
 * which keeps it usable from the preview below.
 */
@Composable
fun SecurityAreasSettingsScreen(
    securityArea: SecurityArea,
    onModeSettingsClicked: (ModeSettings) -> Unit,
    onAreaSensorsClicked: () -> Unit,
    onNavigateToEditAreaName: () -> Unit,
    onRemoveSecurityAreaClicked: () -> Unit,
    onNavigateBack: () -> Unit,
    onDisarmConfirmationVolume: () -> Unit
) {
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.manage_security_areas),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onNavigateBack
                    )
                },
                content = {
                    Column(
                        modifier = Modifier
                            .padding(it)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The title is the user-visible area name, and the subtitle is the name of
                        // the firmware area id behind it.
                        PelneTroSectionHeader(
                            title = securityArea.name,
                            subtitle = securityArea.hubFirmwareAreaId.areaName
                        )
                        PelneTroVerticalSpacer20()
                        // HACK: this input field is used just to show the user the area name.
                        // Its purpose is to represent a button that will lead to the edit area name
                        // screen.
                        PelneTroInputField(
                            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                            value = securityArea.name,
                            onValueChange = {},
                            readOnly = true,
                            trailingIcon = Icons.PENCIL,
                            onTrailingIconClick = { onNavigateToEditAreaName() }
                        )
                        PelneTroVerticalSpacer8()
                        PelneTroSectionHeader(
                            stringResource(id = R.string.modes_title),
                            stringResource(id = R.string.mode_instructions)
                        )
                        // The away and home entries share one callback and differ only in the
                        // ModeSettings value they pass.
                        PelneTroListItem(
                            title = stringResource(id = R.string.away_mode),
                            onClick = { onModeSettingsClicked(ModeSettings.AWAY) }
                        )
                        PelneTroListItem(
                            title = stringResource(id = R.string.home_mode),
                            onClick = { onModeSettingsClicked(ModeSettings.HOME) }
                        )
                        PelneTroVerticalSpacer32()
                        // The subtitle appends a space and the firmware area name to the resource
                        // string, for example the manage-sensors text followed by that area's
                        // areaName.
                        PelneTroListItem(
                            title = stringResource(R.string.area_sensors),
                            subtitle = stringResource(id = R.string.manage_sensors) + " ${securityArea.hubFirmwareAreaId.areaName}",
                            onClick = onAreaSensorsClicked
                        )

                        PelneTroListItem(
                            title = stringResource(R.string.disarm_confirmation_volume),
                            onClick = onDisarmConfirmationVolume
                        )

                        // The remove entry is hidden for AREA_1. This matches
                        // navigateByDevicePresence, which sends AREA_1 without devices to the
                        // no-sensors screen instead of the remove-area route.
                        if (securityArea.hubFirmwareAreaId != AreaId.AREA_1) {
                            PelneTroVerticalSpacer32()
                            PelneTroListItem(
                                title = stringResource(id = R.string.remove_security_area),
                                onClick = onRemoveSecurityAreaClicked
                            )
                        }
                    }
                }
            )
        }
    }
}

/**
 * Renders the screen with a mock area converted through toSecurityArea and six no-op callbacks,
 * given in the same order as the screen's parameters.
 */
@Preview
@Composable
fun SecurityAreasSettingsScreenPreview() {
    SecurityAreasSettingsScreen(
        MockAlarmDevices.mockSecurityArea.toSecurityArea(),
        {},
        {},
        {},
        {},
        {},
        {}
    )
}
