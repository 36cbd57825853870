package com.brabefen.luna.alarms.devices

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

/**
 * Battery-tab pairing step. Its single button fires onClick, and label is shown as the placeholder
 * text.
 */
@Composable
fun RemoveBatteryTabScreen(
    onClick: () -> Unit,
    label: String,
    description: String,
    @DrawableRes iconRes: Int?
) {
    // A null iconRes leaves imageRes null, so no image is drawn. Otherwise the drawable is wrapped
    // as a decorative image with no content description.
    SingleButtonInformationScreen(
        headerText = stringResource(R.string.pair_device_title),
        imageRes = iconRes?.let { res -> { Image(painter = painterResource(res), contentDescription = null) } },
        bodyText = description,
        buttonLabelText = stringResource(R.string.all_continue),
        buttonClick = onClick,
        placeholderText = label
    )
}

@Preview
@Composable
fun RemoveBatteryTabScreenPreview() {
    // Covers the no-image layout with the generic instructions.
    RemoveBatteryTabScreen(
        onClick = {},
        label = "",
        description = stringResource(id = R.string.pair_device_instructions),
        iconRes = null
    )
}

@Preview
@Composable
fun RemoveBatteryTabScreenSmokeSensorPreview() {
    RemoveBatteryTabScreen(
        onClick = {},
        label = "",
        description = stringResource(id = R.string.pair_device_instructions_smoke_sensor),
        iconRes = R.drawable.smoke_sensor_battery_tab
    )
}

@Preview
@Composable
fun RemoveBatteryTabScreenOutdoorContactPreview() {
    RemoveBatteryTabScreen(
        onClick = {},
        label = "",
        description = stringResource(id = R.string.pair_device_instructions_outdoor_contact),
        iconRes = R.drawable.outdoor_contact_battery_tab
    )
}
