/*
 * Shows an alarm device's Wi-Fi settings from an optional network-information response: a top bar
 * whose back icon calls onNavigateBack, then rows for network name, signal strength and Wi-Fi
 * management. The response may be null, and each data row then falls back to a placeholder string.
 * Two previews render the null case and a filled-in case.
 */
package com.brabefen.luna.alarms.deviceSettings.network

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.dto.AlarmCellularInfo
import com.brabefen.luna.alarms.data.dto.NetworkInformationResponse
import com.brabefen.luna.alarms.data.dto.WifiSignalLevel
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun AlarmWifiSettingsScreen(
    onNavigateBack: () -> Unit, onWifiPasswordClicked: () -> Unit, response: NetworkInformationResponse?
) {
    MainTheme {
        Surface {
            Scaffold(topBar = {
                PelneTroTopBar(
                    title = stringResource(id = R.string.universal_wifi_connection),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = onNavigateBack
                )
            }) {
                // Scaffold's content padding is applied so the rows are laid out below the top bar
                // instead of under it.
                Column(
                    modifier = Modifier.padding(it),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    PelneTroVerticalSpacer16()
                    // A null response, a null SSID or a blank SSID all show the not-connected
                    // text; for example "Home Wi-Fi" is shown as is, while "  " becomes
                    // not-connected.
                    PelneTroListItem(
                        title = stringResource(id = R.string.wifi_network_name),
                        subtitle = response?.wifiSsid?.takeIf { wifiSsid -> wifiSsid.isNotBlank() }   // Turns a blank string into null
                            ?: stringResource(R.string.keypad_settings_not_connected)
                    )
                    // stringResource needs a non-null id, so a missing signal level falls back to
                    // the not-available string, and iconRes is then passed as null.
                    PelneTroListItem(
                        title = stringResource(id = R.string.universal_signal_strength),
                        subtitle = stringResource(
                            id = response?.wifiSignalLevel?.stringResId ?: R.string.telemetry_bridge_not_available
                        ),
                        iconRes = response?.wifiSignalLevel?.iconResId,
                        iconTint = MainTheme.colors.contentSecondary
                    )
                    // This is the only clickable row, and a click goes straight to the caller's
                    // onWifiPasswordClicked.
                    PelneTroListItem(
                        title = stringResource(id = R.string.manage_wifi), onClick = onWifiPasswordClicked
                    )
                }
            }
        }
    }
}

/**
 * Renders the fallback state where every data row shows its placeholder.
 */
@Preview
@Composable
fun AlarmWifiSettingsScreenNullPreview() {
    AlarmWifiSettingsScreen(
        onNavigateBack = {}, onWifiPasswordClicked = {}, response = null
    )
}

@Preview
@Composable
fun AlarmWifiSettingsScreenPreview() {
    // Sample data with an SSID and signal level THREE, so both data rows show real values; the
    // other fields are not read by this screen.
    val response = NetworkInformationResponse(
        primaryConnection = NetworkConnectionType.WIFI,
        ipAddress = "123.123.123",
        subnetMask = "255.255.255.0",
        gateway = "192.1678.1.1",
        dns = "192.168.1.1",
        wifiConfigured = false,
        cellConfigured = false,
        wifiSsid = "Home Wi-Fi",
        wifiSignalLevel = WifiSignalLevel.THREE,
        gsmInfo = AlarmCellularInfo(),
    )
    AlarmWifiSettingsScreen(
        onNavigateBack = {}, onWifiPasswordClicked = {}, response = response
    )
}
