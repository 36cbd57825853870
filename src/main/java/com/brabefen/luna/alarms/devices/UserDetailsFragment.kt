/*
 * Shows a user's details screen in Compose: a top bar with a back action, the current user's
 * avatar with an initials fallback, the given user name, and a list of alarm devices.
 * UserDetailsScreen builds the layout and hands device rows to AlarmDevicesSection, passing the
 * click callbacks through unchanged. The avatar and initials come from User.currentUser(), while
 * the heading and title use the userName parameter, so the two can differ. The preview feeds the
 * screen four mock devices.
 */
package com.brabefen.luna.alarms.devices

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter

import com.brabefen.luna.R
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toAlarmHub
import com.brabefen.luna.alarms.data.mapper.toAlarmKeypad
import com.brabefen.luna.alarms.data.mapper.toKeyFob
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.model.User
import com.pelnetro.design.composables.PelneTroHeaderMediumText
import com.pelnetro.design.composables.PelneTroLargeAvatar
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.listItem.PelneTroLargeIconListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Preview
@Composable
internal fun UserDetailsScreenPreview() {
    // The siren mock is used as is, while the key fob, keypad and hub mocks are built from their
    // DTOs through the mapper extensions.
    val devices = arrayOf(
        MockAlarmDevices.siren,
        MockAlarmDevices.keyFobDto.toKeyFob(),
        MockAlarmDevices.alarmKeypadDto.toAlarmKeypad(),
        MockAlarmDevices.alarmHubDto.toAlarmHub()
    )
    // Arguments are positional: name, device list, then empty lambdas for the device click and
    // back callbacks.
    UserDetailsScreen(
        "Jane Doe",
        listOf(*devices),
        {},
        {},
    )
}

/**
 * Emits one list row per device in list order; every row gets the same fixed subtitle, and a click
 * reports that row's device.
 */
@Composable
internal fun AlarmDevicesSection(
    devices: List<AlarmDevice>,
    onDeviceClick: (AlarmDevice) -> Unit,
) {
    for (device in devices) {
        // Devices with a null name get no row at all, so a list of three devices with one nameless
        // yields two rows; a hub still needs a non-null name even though its title is replaced by
        // a localized string.
        device.name?.let { name ->
            PelneTroLargeIconListItem(
                title = if (device is AlarmHub) stringResource(R.string.device_name_alarm_hub) else name,
                subtitle = "Owner (Sample Residence)",
                icon = device.icon,
                onClick = {
                    onDeviceClick(device)
                }
            )
        }
    }
}

@Composable
internal fun UserDetailsScreen(
    userName: String,
    devices: List<AlarmDevice>,
    onDeviceClick: (AlarmDevice) -> Unit,
    onBackClick: () -> Unit,
) {
    // Remembered across recompositions, so the picture URL is loaded asynchronously rather than on
    // every recomposition.
    val painter: AsyncImagePainter =
        rememberAsyncImagePainter(
            model = User.currentUser().pictureUrl
        )

    // Takes the first character of each name, so first names and last names starting with A and B
    // give "AB"; first() throws on an empty name, so both names must be non-empty.
    val initials =
        "${User.currentUser()
            .firstName
            .first()}${User.currentUser()
            .lastName
            .first()}"
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
            ) {
                // The content padding from the Scaffold keeps the column clear of the top bar.
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = "$userName (${stringResource(R.string.you)})",
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = onBackClick
                        )
                    },
                    content = { paddingValues ->
                        Column(
                            modifier = Modifier
                                .padding(paddingValues)
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            PelneTroVerticalSpacer12()
                            PelneTroLargeAvatar(painter = painter, placeholderText = initials)
                            PelneTroHeaderMediumText(
                                modifier = Modifier.padding(vertical = MainTheme.dimens.spacing16),
                                text = userName
                            )
                            PelneTroSectionHeader(
                                title = stringResource(R.string.devices_title)
                            )
                            // The column scrolls as a whole, so every device row is composed at
                            // once rather than lazily.
                            AlarmDevicesSection(
                                devices = devices,
                                onDeviceClick = onDeviceClick
                            )
                        }
                    }
                )
            }
        }
    }
}
