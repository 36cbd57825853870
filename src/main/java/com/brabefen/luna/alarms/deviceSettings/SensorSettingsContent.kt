/*
 * Builds the scrollable body of the sensor settings screen as one column of sections, drawn top to
 * bottom in the order they are called. The sensor, the view model and the callbacks are spread
 * across the sections, and some of them reach more than one section. The integrations section
 * appears only while the showBanner flag is true.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brabefen.luna.alarms.SensorContactMode
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.BreakInSensor
import com.brabefen.luna.alarms.model.SecurityArea
import com.pelnetro.design.theme.MainTheme

/**
 * paddingValues comes from the enclosing Scaffold. The other parameters are forwarded unchanged to
 * the section composables.
 */
@Composable
internal fun SensorSettingsContent(
    paddingValues: PaddingValues,
    sensor: BreakInSensor?,
    onRenameClick: () -> Unit,
    model: AlarmDeviceSettingsViewModel,
    onSettingClick1: () -> Unit,
    onDeviceSelected: (AlarmDevice) -> Unit,
    onSettingClick2: () -> Unit,
    onContactModeSelected: (SensorContactMode) -> Unit,
    onSettingClick3: () -> Unit,
    onSettingClick4: () -> Unit,
    integrationsEnabled: Boolean,
    onIntegrationsClick: () -> Unit,
    securityAreas: List<SecurityArea>,
    onInfoClick1: () -> Unit,
    onInfoClick2: () -> Unit,
    onInfoClick3: () -> Unit,
    onInfoClick4: () -> Unit,
    showBanner: MutableState<Boolean>,
) {

    // Padding is applied before fillMaxSize and verticalScroll, so the scrollable area starts
    // below the scaffold's bars. rememberScrollState keeps the scroll position across
    // recompositions. Every section is separated by the same theme spacing.
    Column(
        modifier = Modifier.padding(paddingValues).fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing28),
        horizontalAlignment = Alignment.Start
    ) {

        DeviceName(sensor, onRenameClick)

        // onDeviceSelected goes to both this section and DeviceNotifications, so a device picked
        // in either place reaches the same caller action.
        DeviceSettings(model, sensor, onSettingClick1, onDeviceSelected, onSettingClick2)

        DeviceModes(sensor, onContactModeSelected)

        DeviceNotifications(model, sensor, onDeviceSelected)

        DeviceUtilities(onSettingClick3, onSettingClick4)

        // Reading showBanner.value here means that toggling the flag recomposes this column and
        // adds or removes the integrations section.
        if (showBanner.value) {
            DeviceIntegrations(integrationsEnabled, onIntegrationsClick)
        }

        // The battery resources come from the view model rather than from the sensor, and are
        // passed alongside the four info callbacks.
        DeviceInformation(
            sensor, securityAreas,
            onInfoClick1, onInfoClick2, onInfoClick3, onInfoClick4,
            model.batteryResources
        )

    }
}
