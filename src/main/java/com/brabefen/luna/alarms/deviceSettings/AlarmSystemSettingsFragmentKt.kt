/*
 * Builds the alarm system settings screen by splitting the given devices into one unassigned list
 * and one list per security area, then showing them under a top bar with an expandable information
 * panel. AlarmSystemSettingsScreen owns the grouping and a banner flag, which it sets from the
 * view model's deletion flow. It calls InformationalDropdown and AlarmDevicesSection to draw the
 * rows. Every device row click is passed to the caller's onAlarmDeviceClicked.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.util.Log
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.Button
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.alarms.model.SmokeSensor
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.listItem.PelneTroLargeIconListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.collectLatest

/**
 * The grouping below is recomputed from the passed lists on every recomposition, and bannerColor
 * is an ARGB int turned into a Color for the banner.
 */
@Composable
fun AlarmSystemSettingsScreen(
    screenTitle: String,
    listOfDevicesAndHub: List<AlarmDevice>,
    listOfAreas: List<SecurityArea>,
    onAlarmDeviceClicked: (AlarmDevice) -> Unit,
    onNavigateBack: () -> Unit,
    viewModel: AlarmDeviceSettingsViewModel,
    bannerColor: Int,
) {
    // Remembered across recompositions, so the banner stays visible until its onDismiss writes a
    // new value.
    var deviceDeletedState by remember { mutableStateOf(false) }
    // Devices without an area, plus hubs, buttons and smoke sensors, are listed outside the area sections
    val unassignedDevices = listOfDevicesAndHub.filter {
        // The type check wins over area ids, so a hub that has areas still lands in the unassigned
        // list.
        it.areaIds.isNullOrEmpty() || (it is AlarmHub || it is Button || it is SmokeSensor)
    }
    // Subtracting a set removes every element equal to an unassigned device and keeps the rest in
    // their original order.
    val assignedDevices = listOfDevicesAndHub - unassignedDevices.toSet()
    val devicesInAreas = mutableListOf<List<AlarmDevice>>()

    // If either list is empty, devicesInAreas stays empty and no area sections are drawn.
    if (listOfAreas.isNotEmpty() && assignedDevices.isNotEmpty()) {
        for (area in listOfAreas) {
            // Only the first area id is compared, so a device with ids [A, B] appears only under
            // A, and one whose first id matches no area appears nowhere. Entry i here belongs to
            // listOfAreas[i], which the section loop relies on.
            devicesInAreas.add(assignedDevices.filter { it.areaIds?.first() == area.areaId })
        }
    }

    // Keyed on Unit, the collector starts once when the screen enters composition and is cancelled
    // when it leaves; a new viewModel instance would not restart it.
    LaunchedEffect(key1 = Unit) {
        viewModel.deletedDeviceSuccessfully.collectLatest { deletedDevice ->
            if (deletedDevice) {
                // A repeated true while the banner is already showing changes nothing visible.
                deviceDeletedState = true
            } else if (!deletedDevice) {
                // A failed deletion is only logged; the screen shows no feedback for it.
                Log.d("AlarmSystemSettings", "Failed to disconnect device")
            }
        }
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // The banner is drawn after the Scaffold in this Box, so it is placed on top of the
            // list.
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = screenTitle,
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = onNavigateBack,
                        )
                    },
                ) { paddingValues ->

                    if (listOfDevicesAndHub.isEmpty()) {
                        // An empty device list is treated as still loading, so the spinner stays
                        // until at least one device arrives.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) {
                            PelneTroProgressSpinner(text = "")
                        }
                    } else {
                        PelneTroVerticalSpacer28()
                        LazyColumn(
                            modifier = Modifier
                                .padding(paddingValues)
                                .fillMaxSize(),
                        ) {
                            // The information panel is always the first row of the list.
                            item {
                                InformationalDropdown()
                            }
                            item {
                                AlarmDevicesSection(
                                    unassignedDevices,
                                    onDeviceClicked = {
                                        onAlarmDeviceClicked(it)
                                    },
                                )
                            }
                            if (listOfAreas.isNotEmpty()) {
                                // Each area becomes a single lazy item holding its header and all
                                // its rows, so the rows within one area are not composed lazily.
                                devicesInAreas.forEachIndexed { index, areaDevices ->
                                    item {
                                        val currentArea = listOfAreas.getOrNull(index)
                                        // With one area the header is the plain sensors label.
                                        // With two or more, the area name comes first.
                                        val headerTitle: String = if (listOfAreas.size < 2) {
                                            stringResource(id = R.string.sensors)
                                        } else {
                                            "${currentArea?.name} ${stringResource(id = R.string.sensors)}"
                                        }

                                        // For a single area the subtitle is general instructions,
                                        // and otherwise it is the area's index text.
                                        val areaIndex = if (listOfAreas.size < 2) {
                                            stringResource(id = R.string.sensors_instructions)
                                        } else {
                                            // Takes the part after the last underscore of the
                                            // firmware area id's name, so a name such as A_B_3
                                            // gives 3. A name without underscores is used whole,
                                            // and a null id gives an empty string.
                                            val areaName = currentArea?.hubFirmwareAreaId?.name?.split("_")?.last() ?: ""
                                            stringResource(id = R.string.security_area_with_index, areaName)
                                        }

                                        PelneTroSectionHeader(
                                            title = headerTitle,
                                            subtitle = areaIndex,
                                        )
                                        AlarmDevicesSection(
                                            areaDevices,
                                            onDeviceClicked = {
                                                onAlarmDeviceClicked(it)
                                            },
                                        )
                                    }
                                }
                                // The add-sensor header is shown only when at least one area
                                // exists, after all area sections.
                                item {
                                    PelneTroSectionHeader(
                                        title = stringResource(id = R.string.add_sensor),
                                        subtitle = stringResource(id = R.string.add_sensor_instructions),
                                    )
                                }
                            }
                        }
                    }
                }

                // The banner passes its new visibility to onDismiss, and that value is stored back
                // in deviceDeletedState.
                PelneTroPositiveBanner(
                    message = stringResource(id = R.string.device_successfully_deleted),
                    visible = deviceDeletedState,
                    backgroundColor = Color(bannerColor),
                    onDismiss = {
                        deviceDeletedState = it
                    },
                )
            }
        }
    }
}

/**
 * A tappable panel that switches between a short and an expanded information text, with a chevron
 * showing the current state.
 */
@Composable
fun InformationalDropdown() {
    // Local to this panel, so the expanded state resets whenever the panel leaves composition.
    var expanded by remember { mutableStateOf(false) }

    // Remembered so the same interaction source survives recomposition. Together with indication =
    // null, tapping shows no ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    // animateContentSize comes before clip and clickable, so the height change caused by swapping
    // the text is animated.
    Box(modifier = Modifier
        .padding(horizontal = MainTheme.dimens.spacing16)
        .fillMaxWidth()
        .animateContentSize()
        .clip(RoundedCornerShape(MainTheme.dimens.spacing8))
        .clickable(
            interactionSource = interactionSource,
            indication = null,
        ) {
            expanded = !expanded
        },
    ) {
        Row(
            modifier = Modifier
                .background(color = MainTheme.colors.backgroundDisabled)
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Weights 8 and 1 give the text eight ninths of the row width and the chevron one
            // ninth.
            PelneTroParagraphSmallText(
                modifier = Modifier
                    .padding(
                        start = MainTheme.dimens.spacing16,
                        top = MainTheme.dimens.spacing16,
                        end = 0.dp,
                        bottom = MainTheme.dimens.spacing16,
                    )
                    .weight(8f),
                text = if (expanded) {
                    stringResource(id = R.string.alarm_settings_update_information_expanded_content)
                } else {
                    stringResource(id = R.string.alarm_settings_update_information)
                },
            )
            PelneTroIcon(
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = MainTheme.dimens.spacing8,
                        end = MainTheme.dimens.spacing16,
                        bottom = 0.dp,
                    )
                    .size(MainTheme.dimens.spacing48)
                    .weight(1f),
                icon = if (expanded) {
                    Icons.CHEVRON_UP
                } else {
                    Icons.CHEVRON_DOWN
                },
                tint = MainTheme.colors.contentPrimary,
            )
        }
    }
}

/**
 * Draws one list item per device and a spacer after them. The spacer is added even for an empty
 * list, so an area with no devices still takes up vertical space.
 */
@Composable
fun AlarmDevicesSection(devices: List<AlarmDevice>, onDeviceClicked: (AlarmDevice) -> Unit) {
    devices.forEach { alarmDevice ->
        val locationText = alarmDevice.location.ifEmpty {
            stringResource(id = R.string.no_location_assigned)
        }

        // Hubs always show a fixed localized name and ignore their own name field.
        val deviceNameText = if (alarmDevice is AlarmHub) {
            stringResource(id = R.string.device_name_alarm_hub)
        } else {
            alarmDevice.name
        }

        PelneTroLargeIconListItem(
            title = deviceNameText,
            subtitle = locationText,
            icon = alarmDevice.icon,
        ) {
            // The row's click handler sends back the exact device object it was built from.
            onDeviceClicked(alarmDevice)
        }
    }
    PelneTroVerticalSpacer28()
}
