/*
 * Lays out the button device's settings as one scrolling column of sections, spaced by a theme
 * dimension, and passes each section the device, view model or click callbacks it needs from the
 * constructor. The sections come in a fixed order: name, settings, notifications, utilities,
 * integrations, information. Device settings are shown only while the button's panic alarm is off,
 * and integrations only while the camera-present state holds true.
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
import androidx.compose.ui.Modifier
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.Button
import com.pelnetro.design.theme.MainTheme

internal class ButtonSettingsColumnContent(
    private val button: Button,
    private val onDeviceNameClick: () -> Unit,
    private val onDeviceSettingsClick: () -> Unit,
    private val model: AlarmDeviceSettingsViewModel,
    private val onNotificationsClick: (AlarmDevice) -> Unit,
    private val onUtilityClick1: () -> Unit,
    private val onUtilityClick2: () -> Unit,
    private val onUtilityClick3: () -> Unit,
    private val integrationsEnabled: Boolean,
    private val onIntegrationsClick: () -> Unit,
    private val onInformationClick1: () -> Unit,
    private val onInformationClick2: () -> Unit,
    private val onInformationClick3: () -> Unit,
    private val cameraPresentState: MutableState<Boolean>,
) {

    @Composable
    fun ColumnContent(paddingValues: PaddingValues) {
        // Padding comes before fillMaxSize so the scaffold's insets shrink the area the column
        // fills, and rememberScrollState keeps the scroll position across recompositions.
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing28)
        ) {
            DeviceName(
                button,
                onDeviceNameClick
            )
            // When the panic alarm is enabled, the device settings section is left out of the
            // composition entirely.
            if (!button.panicAlarmEnabled) {
                DeviceSettings(
                    button,
                    onDeviceSettingsClick
                )
            }
            DeviceNotifications(model, button, onNotificationsClick)
            DeviceUtilities(
                button,
                onUtilityClick1,
                onUtilityClick2,
                onUtilityClick3
            )
            // Reading the state's value here subscribes this composable to it, so a change to
            // cameraPresentState recomposes the column and adds or drops the integrations section.
            val cameraPresent = cameraPresentState.getCameraPresent()
            if (cameraPresent) {
                DeviceIntegrations(
                    button.panicAlarmEnabled,
                    integrationsEnabled,
                    onIntegrationsClick
                )
            }
            DeviceInformation(
                button,
                onInformationClick1,
                onInformationClick2,
                onInformationClick3,
                model.batteryResources
            )
        }
    }
}

/**
 * Returns the current value, and because it is read during composition, the caller recomposes when
 * the state changes.
 */
private fun MutableState<Boolean>.getCameraPresent(): Boolean = value
