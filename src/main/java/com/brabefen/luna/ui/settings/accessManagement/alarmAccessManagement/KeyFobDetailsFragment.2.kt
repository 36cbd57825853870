package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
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

import com.brabefen.luna.R
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toKeyFob
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.devices.DigitalPersonalCodeViewModel
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.KeyFob
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import kotlinx.coroutines.flow.collectLatest

/**
 * Shows the fob's serial, area access, device test entry and battery state as list rows.
 */
@Composable
fun DeviceInformation(
    fob: KeyFob,
    accessUsers: List<String>,
    securityAreas: List<SecurityArea>,
    onSecurityAreasClick: () -> Unit,
    onDevicesTestClick: () -> Unit
) {
    // When the fob sticks to all areas the row shows the "all" label; otherwise it names only the
    // first area in deviceAreaId.
    val description = if (!fob.stickToAllAreas) {
        // An empty area list or an id that matches no known area leaves the description blank.
        if (fob.deviceAreaId.isEmpty()) ""
        else {
            val area = securityAreas.firstOrNull { it.areaId == fob.deviceAreaId.first() }
            area?.name ?: ""
        }
    } else {
        stringResource(R.string.all)
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroListItem(
            title = stringResource(R.string.universal_serial_number),
            description = fob.serial
        )

        // Tapping opens area selection only when there is more than one area and no access users;
        // otherwise the tap does nothing.
        PelneTroListItem(
            title = stringResource(R.string.security_areas_access),
            description = description,
            onItemClick = {
                if (securityAreas.size > 1 && accessUsers.isNullOrEmpty())
                    onSecurityAreasClick()
            }
        )

        PelneTroListItem(
            title = stringResource(R.string.devices_test_title),
            onItemClick = { onDevicesTestClick() }
        )

        // Battery has only two states here: lowBattery picks the low text and icon, anything else
        // shows full.
        PelneTroListItem(
            title = stringResource(R.string.universal_battery_level),
            description = if (fob.status.lowBattery) stringResource(R.string.keypad_settings_battery_low) else stringResource(R.string.keypad_settings_battery_full),
            leadingSymbol = if (fob.status.lowBattery) Icons.BATTERY_LOW.resId else Icons.BATTERY_FULL.resId,
            leadingSymbolColor = MainTheme.colors.contentSecondary
        )
    }
}

/**
 * Key fob details screen: product image, fob information, unregister and help buttons, plus a
 * success banner driven by credential updates.
 */
@Composable
fun KeyFobDetailsScreen(
    model: AlarmDeviceSettingsViewModel,
    digitalPersonalCodeViewModel: DigitalPersonalCodeViewModel,
    accessUsers: List<String>,
    bannerColor: Int,
    onBack: () -> Unit,
    onUnregister: () -> Unit,
    onGetHelp: () -> Unit,
    onSecurityAreasClick: () -> Unit,
    onDevicesTestClick: () -> Unit,
    alarmDevice: AlarmDevice
) {
    val loading by model.loading.collectAsState()
    val deviceResources by model.deviceResources.collectAsState()
    var registrationSuccessful by remember { mutableStateOf(false) }
    var productImage by remember { mutableStateOf("") }

    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once while the screen stays composed; any non-null response
        // shows the success banner, and a null response leaves it unchanged.
        digitalPersonalCodeViewModel.credentialsUpdated.collectLatest { digitalPersonalCodeResponse ->
            if (digitalPersonalCodeResponse != null)
                registrationSuccessful = true
        }
    }

    // System back calls the same onBack as the top bar arrow.
    BackHandler { onBack() }

    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            Box {
                // Written during composition, so it follows each new deviceResources value; a
                // missing URL becomes an empty string.
                productImage = deviceResources.mainImageUrls?.productImage ?: ""
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(R.string.device_key_fob),
                            startIcon = Icons.ARROW_LEFT.resId,
                            onAction = { onBack() }
                        )
                    }
                ) { padding ->
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(padding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Weight gives the list the height the button dock leaves free, so the
                        // dock stays below the list.
                        LazyColumn(
                            modifier = Modifier.weight(1f)
                        ) {
                            item {
                                ProductImage(imageUrl = productImage)
                                PelneTroVerticalSpacer20()
                            }
                            item {
                                // Devices other than KeyFob leave this item empty.
                                when (alarmDevice) {
                                    is KeyFob -> {
                                        DeviceInformation(
                                            fob = alarmDevice,
                                            accessUsers = accessUsers,
                                            securityAreas = digitalPersonalCodeViewModel.alarmSecurityAreas,
                                            onSecurityAreasClick = onSecurityAreasClick,
                                            onDevicesTestClick = onDevicesTestClick
                                        )
                                    }
                                    else -> {
                                    }
                                }
                            }
                            item { PelneTroVerticalSpacer20() }
                        }
                        PelneTroDoubleButtonDock(
                            leftContent = {
                                PelneTroSecondaryButton(
                                    text = stringResource(R.string.unregister_key_fob),
                                    onClick = onUnregister
                                )
                            },
                            rightContent = {
                                PelneTroTertiaryButton(
                                    text = stringResource(R.string.all_get_help),
                                    onClick = onGetHelp
                                )
                            }
                        )
                    }
                }
            }
        }
        // bannerColor is read as packed ARGB, so 0xFF4CAF50 is an opaque green, while the
        // preview's 1 has zero alpha.
        PelneTroPositiveBanner(
            message = stringResource(R.string.key_fob_registration_successful),
            show = registrationSuccessful,
            startColor = Color(bannerColor),
            isAutoDismissible = true
        ) {
            // The banner reports its visibility back; after the auto-dismiss sets this to false,
            // only another non-null response shows it again.
            registrationSuccessful = it
        }
        // The modal spinner is shown only while loading is true.
        if (loading) ProgressSpinnerModalDefaultText()
    }
}

@Composable
@Preview
fun KeyFobDetailsScreenPreview() {
    // Preview uses a mock key fob and empty access users, so the areas row click depends on the
    // preview area count.
    KeyFobDetailsScreen(
        model = viewModel(),
        digitalPersonalCodeViewModel = viewModel(),
        accessUsers = listOf(),
        bannerColor = 1,
        onBack = { },
        onUnregister = { },
        onGetHelp = { },
        onSecurityAreasClick = {},
        onDevicesTestClick = {},
        alarmDevice = MockAlarmDevices.keyFobDto.toKeyFob()
    )
}
