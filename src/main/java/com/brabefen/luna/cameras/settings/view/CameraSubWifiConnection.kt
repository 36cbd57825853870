/*
 * Renders a camera's Wi-Fi settings screen: a top bar whose back icon calls onNavigateBack, then
 * rows for the network name, the signal strength and a manage entry that calls onContinue. The
 * signal row is chosen from the camera's status string, and the two previews render one offline
 * and one standby mock doorbell.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.model.doorbell.Doorbell
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun CameraSubWifiConnection(
    camera: Doorbell,
    onNavigateBack: () -> Unit,
    onContinue: () -> Unit
) {
    val telemetry = camera.telemetry
    // Exact string match: any other status, "standby" included, counts as online and shows the
    // measured signal.
    val isOffline = camera.status == "doorbell_offline"
    // The helper's pair is brought in as receiver, so below `first` is the label's string resource
    // id and `second` the icon resource id; it is computed even when offline, where neither is
    // read.
    with(getSignalStrengthStringResourceIdAndIconIdPair(camera.getSignalStrength())) {
        Scaffold(
            topBar = {
                PelneTroTopBar(
                    title = stringResource(R.string.universal_wifi_connection),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = onNavigateBack
                )
            }
        ) {
            Column(
                modifier = Modifier.padding(it).fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PelneTroVerticalSpacer16()
                // Telemetry is nullable, so the subtitle is null when no telemetry is present.
                PelneTroListItem(title = stringResource(R.string.wifi_network_name), subtitle = telemetry?.ssId)
                if (isOffline) {
                    PelneTroListItem(title = stringResource(R.string.doorbell_settings_wi_fi_signal), subtitle = stringResource(R.string.not_available))
                }
                else {
                    PelneTroListItem(
                        title = stringResource(R.string.doorbell_settings_wi_fi_signal),
                        subtitle = stringResource(first),
                        trailingIconRes = second,
                        iconTint = MainTheme.colors.contentSecondary
                    )
                }
                // No navigation happens here; the caller's onContinue decides what managing Wi-Fi
                // opens.
                PelneTroListItem(title = stringResource(R.string.manage_wifi), onClick = onContinue)
            }
        }
    }
}

/**
 * Height is capped at 400dp so each preview fits the short list.
 */
@Preview(heightDp = 400)
@Composable
fun CameraSubWifiConnectionOfflinePreview() {
    CameraSubWifiConnection(Doorbell.createMockDoorbell(status = "doorbell_offline"), onNavigateBack = {}, onContinue = {})
}

@Preview(heightDp = 400)
@Composable
fun CameraSubWifiConnectionPreview() {
    CameraSubWifiConnection(Doorbell.createMockDoorbell(status = "standby"), onNavigateBack = {}, onContinue = {})
}
