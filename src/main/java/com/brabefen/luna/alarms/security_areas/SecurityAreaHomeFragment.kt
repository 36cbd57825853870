package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toSecurityArea
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class SecurityAreaHomeFragment : Hilt_SecurityAreaHomeFragment() {
    private val securityAreasViewModel: SecurityAreasViewModel by activityViewModels()
    private val alarmDeviceSettingsViewModel: AlarmDeviceSettingsViewModel by activityViewModels()
    private val navArgs: SecurityAreaHomeFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened with a preselected area: go straight to its settings
        arguments?.run {
            // Checks for a non-null value because the cast below throws on null.
            if(containsKey("AREA_KEY") && get("AREA_KEY") != null) {
                securityAreasViewModel.getAlarmHubSecurityAreas(getString("ALARM_HUB_KEY").orEmpty(), false)
                val selectedArea = get("AREA_KEY") as SecurityArea
                securityAreasViewModel.alarmId = getString("ALARM_HUB_KEY").orEmpty()
                securityAreasViewModel.selectedSecurityArea = selectedArea

                // The inclusive pop removes that destination and everything stacked above it
                // before settings opens, so going back from settings skips those screens.
                val navOptions = NavOptions.Builder().setPopUpTo(R.id.alarm_device_settings_system_settings, true).build()
                findNavController().navigate(SecurityAreaHomeFragmentDirections.actionSecurityAreaSettings(), navOptions)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                val statusBarColor = requireActivity().window.statusBarColor
                val securityAreas = securityAreasViewModel.securityAreasViewState.collectAsState()
                val securityEmbeddedDevices = securityAreasViewModel.devicesViewState.collectAsState()

                // Runs on every recomposition. getBoolean gives false when the key is absent, and
                // then navArgs.alarmId must be non-null or this throws.
                securityAreasViewModel.alarmId = if (arguments?.getBoolean("CREATE_AREA_KEY") == true) {
                    arguments?.getString("ALARM_HUB_KEY").orEmpty()
                }else {
                    navArgs.alarmId!!
                }

                // Keyed on Unit, so this runs once while the composition lives. collectLatest
                // never returns, so the fetch and reset have to come before it. Areas are reloaded
                // after each successful delete.
                LaunchedEffect(Unit) {
                    securityAreasViewModel.getAlarmHubSecurityAreas(securityAreasViewModel.alarmId)
                    securityAreasViewModel.resetUsersViewState()
                    securityAreasViewModel.deletedSecurityAreaSuccessfully.collectLatest { result ->
                        if (result is ViewModelResult.Success) {
                            securityAreasViewModel.getAlarmHubSecurityAreas(securityAreasViewModel.alarmId)
                        }
                    }
                }

                when(val result = securityAreas.value) {
                    is ViewModelResult.Processing -> { ProgressSpinnerModalDefaultText() }
                    is ViewModelResult.Success -> {
                        // Called on every recomposition while the area result is Success.
                        alarmDeviceSettingsViewModel.updateSecurityAreas(result.value)
                        // Launched each time this branch enters composition. An area reload goes
                        // through Processing and back to Success, so devices are fetched again
                        // after every area load.
                        LaunchedEffect(Unit) {
                            securityAreasViewModel.getAllAlarmDevices(securityAreasViewModel.alarmId)
                        }
                    }
                    else -> {}
                }

                when(val result = securityEmbeddedDevices.value) {
                    is ViewModelResult.Processing -> { ProgressSpinnerModalDefaultText() }
                    is ViewModelResult.Success -> {
                        // Falls back to an empty list while areas are loading or have failed.
                        val securityAreasList = (securityAreas.value as? ViewModelResult.Success)?.value.orEmpty()
                        // Recomputed only when the device result changes.
                        val isSecurityEmbeddedDevice = remember(result) { mutableStateOf(result.value.any { device -> securityAreasViewModel.isSensor(device.deviceType)}) }
                        // Deleting needs no name. Creating needs a non-blank name.
                        val isSaveButtonEnabled = securityAreasViewModel.removeSecurityAreaFlow || !securityAreasViewModel.securityAreaName.isBlank()
                        SecurityAreasScreen(
                            securityAreasList,
                            isSaveButtonEnabled,
                            isSecurityEmbeddedDevice.value,
                            securityAreasViewModel.removeSecurityAreaFlow,
                            statusBarColor,
                            { onCreateSecurityAreaClicked() },
                            { navigateToSecurityAreasIntro(isSecurityEmbeddedDevice.value && securityAreasList.size < 4) },
                            { item -> onSecurityAreaClicked(item) },
                            { resetRemoveSecurityAreaFlow() },
                            { onNavigateBack() }
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Clears any half-finished removal so it does not carry over when the screen is shown
        // again.
        resetRemoveSecurityAreaFlow()
    }

    private fun navigateToSecurityAreasIntro(isCreateSecurityAreaEnabled: Boolean) {
        findNavController().navigate(SecurityAreaHomeFragmentDirections.actionSecurityAreasIntro(isCreateSecurityAreaEnabled))
    }

    private fun onSecurityAreaClicked(selectedSecurityArea: SecurityArea) {
        securityAreasViewModel.selectedSecurityArea = selectedSecurityArea
        findNavController().navigate(SecurityAreaHomeFragmentDirections.actionSecurityAreaSettings())
    }

    private fun resetRemoveSecurityAreaFlow() {
        with(securityAreasViewModel) {
            removeSecurityAreaFlow = false
            securityAreaToBeDeleted = null
            securityAreaName = ""
        }
    }

    private fun onCreateSecurityAreaClicked() {
        findNavController().navigate(SecurityAreaHomeFragmentDirections.actionNameSecurityArea())
    }

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }
}

/**
 * The create button is enabled only while there are fewer than 4 areas and canCreateArea is true.
 * For example, 3 areas enable it and 4 disable it.
 */
@Composable
fun SecurityAreasScreen(
    securityAreas: List<SecurityArea>,
    showBanner: Boolean,
    canCreateArea: Boolean,
    isAreaRemoved: Boolean,
    bannerColor: Int,
    onCreateSecurityAreaClicked: () -> Unit,
    onLearnMoreClicked: () -> Unit,
    onSecurityAreaClicked: (SecurityArea) -> Unit,
    onDismissBanner: () -> Unit,
    onNavigateBack: () -> Unit,
) {
    // remember has no key, so the banner visibility is read from showBanner only on first
    // composition. Later changes to showBanner are ignored here; after that, only the banner's own
    // callback updates it.
    var bannerVisible by remember { mutableStateOf(showBanner) }

    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            Box {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(id = R.string.security_areas),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavButtonClicked = onNavigateBack
                        )
                    },
                    bottomBar = {
                        PelneTroDoubleButtonDock(
                            primaryButton = {
                                PelneTroPrimaryButton(
                                    text = stringResource(R.string.create_security_area),
                                    enabled = securityAreas.size < 4 && canCreateArea
                                ) {
                                    onCreateSecurityAreaClicked.invoke()
                                }
                            },
                            secondaryButton = {
                                PelneTroTertiaryButton(
                                    text = stringResource(R.string.learn_more),
                                ) {
                                    onLearnMoreClicked.invoke()
                                }
                            }
                        )
                    },
                    content =
                    {
                        Column(
                            modifier = Modifier
                                .padding(it)
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            PelneTroParagraphMediumText(
                                text = stringResource(R.string.security_areas_setup_instructions),
                                modifier = Modifier.padding(MainTheme.dimens.spacing16),
                            )

                            // This extra instruction appears for exactly one area. Zero areas or
                            // two or more show only the general text.
                            if (securityAreas.size == 1) {
                                PelneTroParagraphMediumText(
                                    text = stringResource(R.string.single_security_area_setup_instructions),
                                    modifier = Modifier.padding(MainTheme.dimens.spacing16),
                                )
                            }

                            // Each row shows the area name over its hub firmware area name.
                            // Tapping a row passes that same area to the click callback.
                            securityAreas.forEach { area ->
                                PelneTroListItem(
                                    title = area.name,
                                    subTitle = area.hubFirmwareAreaId.areaName
                                ) {
                                    onSecurityAreaClicked.invoke(area)
                                }
                            }
                        }
                    })
                // Because this is drawn after the Scaffold inside the Box, the banner overlays the
                // screen content. bannerColor is read as a packed ARGB Int. The text shows the
                // removal message when isAreaRemoved is true, and the unenrolled message
                // otherwise.
                PelneTroPositiveBanner(
                    text = if (isAreaRemoved) stringResource(id = R.string.security_area_removed_success) else stringResource(
                        R.string.orchestra_dashboard_unenrolled
                    ),
                    isVisible = bannerVisible,
                    onDismissedChanged = remember(onDismissBanner) {
                        {
                            // The value the banner reports is stored before the caller is told.
                            // This keeps the visibility in sync locally even if the parent never
                            // recomposes with a new showBanner.
                            bannerVisible = it
                            onDismissBanner.invoke()
                        }
                    },
                    color = Color(bannerColor),
                    isDismissible = true
                )
            }
        }
    }
}


@Preview
@Composable
fun SecurityAreasScreenPreview() {
    // The two unnamed arguments sit in parameter order, so true is canCreateArea and false is
    // isAreaRemoved.
    SecurityAreasScreen(
        securityAreas = listOf(MockAlarmDevices.mockSecurityArea.toSecurityArea()),
        showBanner = false,
        true,
        false,
        bannerColor = 1,
        onCreateSecurityAreaClicked = {},
        onLearnMoreClicked = {},
        onSecurityAreaClicked = {},
        onDismissBanner = {},
        onNavigateBack = { }
    )
}
