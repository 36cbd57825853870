/*
 * Shows the devices of one security area of an alarm hub, with buttons for reassigning sensors and
 * an optional positive banner. The fragment resets view-model state, starts loading the hub's
 * areas and all alarm devices, and shows the screen only once both loads succeed. It then
 * refreshes the shared selected area from the loaded list and passes the filtered devices to
 * SensorsScreen. The fragment owns navigation: back and reassign both end in NavController calls.
 * The view model is activity-scoped, so the selected area and sensor selection are shared with
 * neighbouring screens.
 */
package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.alarms.model.AlarmDevice
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.listItem.PelneTroLargeIconListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class SensorsFragment: Hilt_SensorsFragment() {

    /**
     * Activity-scoped, so selectedSecurityArea and the sensor selection set on earlier screens are
     * still present here.
     */
    private val viewModel by activityViewModels<SecurityAreasViewModel>()
    /**
     * showBanner decides both the banner and the "all done" button and where back navigation goes.
     */
    private val navArgs by navArgs<SensorsFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Runs each time the view is created, before the loads launched below.
        viewModel.resetSecurityAreasState()
        // Captured before composition because the line that replaces selectedSecurityArea looks it
        // up again by this value's areaId.
        val selectedArea = viewModel.selectedSecurityArea
        return ComposeView(requireContext()).apply {

            // Read once at view creation and later used as the banner background.
            val statusBarColor = requireActivity().window.statusBarColor

            setContent {
                val allDevices = viewModel.devicesViewState.collectAsState()
                val hubSecurityAreas = viewModel.securityAreasViewState.collectAsState()

                // Keyed on Unit, so both loads start once when this content first composes, not on
                // each recomposition.
                LaunchedEffect(Unit) {
                    viewModel.getAlarmHubSecurityAreas(viewModel.alarmId, false)
                    viewModel.getAllAlarmDevices(viewModel.alarmId)
                }

                val securityAreasResult = hubSecurityAreas.value
                val devicesResult = allDevices.value

                // Until both results are Success, for example while loading or after an error,
                // nothing is drawn.
                if (securityAreasResult is ViewModelResult.Success && devicesResult is ViewModelResult.Success) {
                    // Runs on every recomposition; first throws NoSuchElementException if no
                    // loaded area has the captured areaId.
                    viewModel.selectedSecurityArea = securityAreasResult.value.first { it.areaId == selectedArea.areaId }

                    // The button dock appears only with at least two areas, so with one area
                    // neither button is shown.
                    SensorsScreen(
                        viewModel = viewModel,
                        showButtonDock = securityAreasResult.value.size > 1,
                        devices = viewModel.getFilteredDevices(devicesResult.value),
                        color = statusBarColor,
                        allDone = navArgs.showBanner,
                        onBackClick = this@SensorsFragment::onNavigateBack,
                        onReassignClick = this@SensorsFragment::onReassignSensors
                    )
                }
            }
        }
    }

    /**
     * When opened with the banner, back goes to the security area home; otherwise the previous
     * destination is popped.
     */
    private fun onNavigateBack() {
        if (navArgs.showBanner) navigateToSecurityAreaHome() else findNavController().popBackStack()
    }

    /**
     * Clears the sensor selection before opening the move-sensors destination.
     */
    private fun onReassignSensors() {
        viewModel.removeSelectedSensors()
        findNavController().navigate(SensorsFragmentDirections.actionMoveSensors())
    }

    private fun navigateToSecurityAreaHome() {
        viewModel.removeSelectedSensors()
        // The alarm id comes from the refreshed selected area, not from navigation arguments.
        findNavController().navigate(SensorsFragmentDirections.actionSecurityAreaHome(viewModel.selectedSecurityArea.alarmId))
    }
}

/**
 * Stateless apart from banner visibility; every action is sent to the fragment through the two
 * callbacks.
 */
@Composable
fun SensorsScreen(
    viewModel: SecurityAreasViewModel,
    showButtonDock: Boolean,
    devices: List<AlarmDevice>,
    color: Int,
    allDone: Boolean,
    onBackClick: () -> Unit,
    onReassignClick: () -> Unit,
) {
    // remember keeps the first allDone value, so later changes to allDone don't reopen the banner.
    var shouldBeVisible by remember { mutableStateOf(allDone) }

    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // The banner is composed after the Scaffold inside this Box, so it is drawn on top of
            // it, anchored top-start.
            Box(contentAlignment = Alignment.TopStart) {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(R.string.security_area_devices),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = onBackClick
                        )
                    },
                    bottomBar = {
                        if (showButtonDock) {
                            PelneTroButtonDock {
                                PelneTroSecondaryButton(
                                    text = stringResource(R.string.reassign_sensors),
                                    onClick = onReassignClick
                                )

                                // "All done" needs both a visible dock and allDone, and it reuses
                                // the back behaviour.
                                if (allDone) {
                                    PelneTroTertiaryButton(
                                        text = stringResource(R.string.all_done),
                                        onClick = onBackClick
                                    )
                                }
                            }
                        }
                    },
                    content = {
                        Column(
                            modifier = Modifier
                                .padding(it)
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {

                            PelneTroSectionHeader(
                                title = viewModel.selectedSecurityArea.name,
                                subtitle = viewModel.selectedSecurityArea.hubFirmwareAreaId.areaName
                            )

                            PelneTroVerticalSpacer12()

                            devices.forEach { device ->
                                val name = device.name

                                var location = device.location

                                // isBlank also catches whitespace-only values such as "  ", which
                                // get the fallback text.
                                if (location.isBlank()) {
                                    location = stringResource(R.string.no_location_assigned)
                                }

                                PelneTroLargeIconListItem(
                                    title = name,
                                    subtitle = location,
                                    icon = device.icon
                                )
                            }
                        }
                    }
                )
                PelneTroPositiveBanner(
                    message = stringResource(id = R.string.orchestra_dashboard_unenrolled),
                    visible = shouldBeVisible,
                    backgroundColor = Color(color),
                    onDismiss = {
                        shouldBeVisible = it
                    }
                )
            }
        }
    }

    // System back takes the same path as the top-bar arrow, so the banner case also goes to the
    // home screen.
    BackHandler(onBack = {
        onBackClick()
    })
}
