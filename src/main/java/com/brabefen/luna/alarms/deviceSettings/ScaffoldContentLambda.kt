/*
 * Renders the PIR alarm device settings screen as a callable composable object. Invoking it lays
 * out a scrolling column of settings sections inside a Scaffold, with two banners stacked over it
 * in a Box. Every click and change is handed straight to a constructor callback, so this object
 * only decides what is shown. Three MutableState flags are shared with the caller: one gates the
 * integrations section, and the other two drive banner visibility and are written back when a
 * banner is dismissed. Because their values are read during composition, changing any of them
 * makes Compose redraw this content.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.SensorContactMode
import com.brabefen.luna.alarms.model.PirAlarmDevice
import com.brabefen.luna.alarms.model.SecurityArea
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.theme.MainTheme

/**
 * All values are captured once at construction and read on each composition. The color Int is
 * treated as an ARGB value by Color(Int) and is used as the background of both banners.
 */
private class ScaffoldContentLambda(
    private val color: Int,
    private val onBackClick: () -> Unit,
    private val device: PirAlarmDevice,
    private val onNameClick: () -> Unit,
    private val onSettingsClick: () -> Unit,
    private val onSettingsDetailClick: () -> Unit,
    private val onModeSelected: (SensorContactMode) -> Unit,
    private val model: AlarmDeviceSettingsViewModel,
    private val onNotificationsChanged: (PirAlarmDevice) -> Unit,
    private val onUtilityOneClick: () -> Unit,
    private val onUtilityTwoClick: () -> Unit,
    private val integrationsEnabled: Boolean,
    private val onIntegrationsClick: () -> Unit,
    private val securityAreas: List<SecurityArea>,
    private val onInformationOneClick: () -> Unit,
    private val onInformationTwoClick: () -> Unit,
    private val onInformationThreeClick: () -> Unit,
    private val onInformationFourClick: () -> Unit,
    private val integrationsExpanded: MutableState<Boolean>,
    private val positiveBannerVisible: MutableState<Boolean>,
    private val negativeBannerVisible: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Box draws later children on top of earlier ones, so the two banners overlay the top of
        // the scaffold instead of pushing its content down.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // The scaffold padding is applied to the column so the content starts below the top
            // bar. rememberScrollState keeps the scroll position across recompositions, and the
            // theme's spacing28 dimension separates the sections.
            Scaffold(
                topBar = TopBarLambda(onBackClick),
                content = { scaffoldPadding ->
                    Column(
                        modifier = Modifier
                            .padding(scaffoldPadding)
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing28),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Device Name
                        DeviceName(device = device, onNameClick = onNameClick)
                        // Device Settings
                        DeviceSettings(
                            device = device,
                            onSensorSensitivityClick = onSettingsClick,
                            onLedBlinkingClick = onSettingsDetailClick
                        )
                        // Device Modes
                        DeviceModes(
                            device = device,
                            onModeSelected = onModeSelected
                        )
                        // Device Notifications
                        DeviceNotifications(
                            viewModel = model,
                            device = device,
                            onNotificationsChanged = onNotificationsChanged
                        )
                        // Device Utilities
                        DeviceUtilities(
                            onFirmwareUpdateClick = onUtilityOneClick,
                            onReplaceBatteryClick = onUtilityTwoClick
                        )
                        // Device Integrations
                        if (integrationsExpanded.value) {
                            // This section is composed only while integrationsExpanded is true.
                            // When the flag is false, integrationsEnabled and onIntegrationsClick
                            // have no effect on the screen.
                            DeviceIntegrations(
                                integrationsEnabled = integrationsEnabled,
                                onIntegrationsClick = onIntegrationsClick
                            )
                        }
                        // Device Information
                        DeviceInformation(
                            device = device,
                            securityAreas = securityAreas,
                            onRemoveDeviceClick = onInformationOneClick,
                            onRanuLicenseClick = onInformationTwoClick,
                            onCustomizedIconClick = onInformationThreeClick,
                            onUnpairedFromHubClick = onInformationFourClick,
                            batteryResources = model.batteryResources
                        )
                    }
                }
            )
            // The title comes from the disconnected string resource. onDismiss stores whatever
            // Boolean the banner passes back into positiveBannerVisible, so the banner itself sets
            // the next visibility value.
            PelneTroPositiveBanner(
                title = stringResource(id = R.string.disconnected),
                visible = positiveBannerVisible.value,
                backgroundColor = Color(color),
                onDismiss = { positiveBannerVisible.value = it }
            )
            // This banner shows the save-failure message and writes back to negativeBannerVisible
            // in the same way. The two flags are independent, so both banners can be visible at
            // once, stacked in the same corner.
            PelneTroNegativeBanner(
                message = stringResource(id = R.string.failed_to_save_try_again),
                visible = negativeBannerVisible.value,
                backgroundColor = Color(color),
                onDismiss = { negativeBannerVisible.value = it }
            )
        }
    }
}
