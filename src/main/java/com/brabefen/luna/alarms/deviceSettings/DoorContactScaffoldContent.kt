/*
 * Builds the door contact settings screen as an object that is itself a composable function:
 * invoking it lays out a top bar and a scrolling column of sections, then places two banners over
 * them. Every callback and value is fixed at construction and passed on unchanged to the section
 * composables, so the object only wires things together. The three MutableState fields are shared
 * with the caller. Reading them during composition makes the screen recompose when the caller
 * changes them, and banner dismissals write back into them.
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
import com.brabefen.luna.alarms.model.DoorContact
import com.brabefen.luna.alarms.model.SecurityArea
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.MainTheme

/**
 * Door contact settings screen body: a scaffold with the settings sections,
 * overlaid by the "disconnected" and "failed to save" banners.
 */
class DoorContactScaffoldContent(
    private val color: Int,
    private val onBackClick: () -> Unit,
    private val contact: DoorContact,
    private val onNameClick: () -> Unit,
    private val model: AlarmDeviceSettingsViewModel,
    private val onSettingsClick: () -> Unit,
    private val onContactChange: (DoorContact) -> Unit,
    private val onModeChange: (SensorContactMode) -> Unit,
    private val onTestSignalClick: () -> Unit,
    private val onDisconnectClick: () -> Unit,
    private val integrationsEnabled: Boolean,
    private val onIntegrationsClick: () -> Unit,
    private val areas: List<SecurityArea>,
    private val onAreaClick: () -> Unit,
    private val onLocationClick: () -> Unit,
    private val onInstallationGuideClick: () -> Unit,
    private val onTroubleshootClick: () -> Unit,
    private val hasCamera: MutableState<Boolean>,
    private val syncing: MutableState<Boolean>,
    private val backHandlerEnabled: MutableState<Boolean>
) : @Composable () -> Unit {

    /**
     * Each call rebuilds the whole screen; only the MutableState reads decide which optional parts
     * appear.
     */
    @Composable
    override fun invoke() {
        // Box children are drawn in order, so the banners composed after the Scaffold appear on
        // top of it, anchored at the top start corner.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // The Scaffold hands the column the insets taken by the top bar; applying that padding
            // before fillMaxSize keeps the first section from sliding under the bar.
            Scaffold(
                topBar = {
                    TopBarComposable(
                        onBack = onBackClick
                    )
                },
                content = { paddingValues ->
                    Column(
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing28),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Sections stack top to bottom in this order with spacing28 between them;
                        // the remembered scroll state keeps the scroll position when a banner or
                        // the camera flag triggers recomposition.
                        DeviceName(
                            contact = contact,
                            onDeviceNameClick = onNameClick
                        )
                        // Settings and notifications get the same onContactChange callback and
                        // view model, so an edit from either section reaches the caller by the
                        // same path.
                        DeviceSettings(
                            viewModel = model,
                            contact = contact,
                            onChimeClick = onSettingsClick,
                            onContactChange = onContactChange
                        )
                        DeviceModes(
                            contact = contact,
                            onModeSelected = onModeChange
                        )
                        DeviceNotifications(
                            viewModel = model,
                            contact = contact,
                            onContactChange = onContactChange
                        )
                        DeviceUtilities(
                            onTestSignalClick = onTestSignalClick,
                            onDisconnectClick = onDisconnectClick
                        )
                        // The integrations section is composed only while the hub's house has a
                        // camera; it then sits between utilities and information.
                        if (hasCamera.value) {
                            // isConnected only controls whether the connected label is shown; the
                            // click is forwarded in both states.
                            DeviceIntegrations(
                                isConnected = integrationsEnabled,
                                onIntegrationClick = onIntegrationsClick
                            )
                        }
                        // The battery level is taken from the view model, while the other details
                        // come from the contact passed in.
                        DeviceInformation(
                            contact = contact,
                            securityAreas = areas,
                            onAreaClick = onAreaClick,
                            onLocationClick = onLocationClick,
                            onInstallationGuideClick = onInstallationGuideClick,
                            onTroubleshootClick = onTroubleshootClick,
                            batteryLevel = model.batteryResources
                        )
                    }
                }
            )
            // Shown while syncing is true; the value the banner reports on dismissal is stored
            // back into syncing, so closing it also changes the caller's state. Color(color) reads
            // the Int as packed ARGB.
            PelneTroPositiveBanner(
                message = stringResource(R.string.disconnected),
                visible = syncing.value,
                backgroundColor = Color(color),
                onDismiss = { syncing.value = it }
            )
            // Works the same way as the banner above but is bound to backHandlerEnabled; both
            // banners share the one background colour.
            PelneTroNegativeBanner(
                message = stringResource(R.string.failed_to_save_try_again),
                visible = backHandlerEnabled.value,
                backgroundColor = Color(color),
                onDismiss = { backHandlerEnabled.value = it }
            )
        }
    }
}

/**
 * A section header plus one list item that starts the integration flow; it is composed only while
 * the camera flag is set.
 */
@Composable
private fun DeviceIntegrations(isConnected: Boolean, onIntegrationClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(title = stringResource(R.string.yale_integrations_title), subtitle = stringResource(R.string.home_integrations_instructions))
        PelneTroListItem(
            title = stringResource(R.string.recording_instructions_for_sensor),
            subtitle = if (isConnected) {
                // The connected label appears only when isConnected is true; otherwise the
                // subtitle is left empty.
                stringResource(R.string.connected_title)
            } else {
                ""
            },
            onClick = onIntegrationClick
        )
    }
}

/**
 * Two fixed action rows under one header; each row forwards its click straight to the caller.
 */
@Composable
private fun DeviceUtilities(onTestSignalClick: () -> Unit, onDisconnectClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(title = stringResource(R.string.universal_utilities))

        PelneTroListItem(title = stringResource(R.string.test_device_signal_title), onClick = onTestSignalClick)
        PelneTroListItem(title = stringResource(R.string.disconnect_device), onClick = onDisconnectClick)
    }
}
