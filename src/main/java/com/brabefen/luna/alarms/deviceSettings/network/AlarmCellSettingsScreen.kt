/*
 * Renders an alarm device's cellular-connection settings: a themed scaffold with a back-arrow top
 * bar, a table of the device's GSM details, and an offer to explore subscriptions. The
 * subscriptions offer appears only when cellular is not configured and a subscriptions id is
 * known, and that id is passed back through onSubscriptionsClicked. Nullable inputs are handled in
 * place: a missing operator or signal level shows a "not available" string instead of failing. Two
 * previews supply sample responses so both the configured and the unconfigured layouts can be
 * inspected.
 */
package com.brabefen.luna.alarms.deviceSettings.network

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.dto.AlarmCellularInfo
import com.brabefen.luna.alarms.data.dto.CellSignalLevel
import com.brabefen.luna.alarms.data.dto.NetworkInformationResponse
import com.brabefen.luna.alarms.data.dto.WifiSignalLevel
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Both data parameters may be null; the screen still draws its top bar and spacer, showing only
 * what the available data allows.
 */
@Composable
fun AlarmCellSettingsScreen(
    onNavigateBack: () -> Unit,
    onSubscriptionsClicked: (String) -> Unit,
    networkInformation: NetworkInformationResponse?,
    subscriptionsId: String?
) {
    MainTheme {
        Surface {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.universal_cellular_connection),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onNavigateBack
                    )
                }
            ) { paddingValues ->
                Column(
                    modifier = Modifier.padding(paddingValues),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // With null network information the table is skipped entirely, since
                    // CellInfoTable requires a non-null response.
                    networkInformation?.let { info ->
                        CellInfoTable(networkInformation = info)
                    }

                    PelneTroVerticalSpacer24()

                    // The button and its explanation need three conditions together: information
                    // is present, cellConfigured is false, and subscriptionsId is non-null. If any
                    // fails, nothing is drawn below the spacer.
                    networkInformation?.let {
                        if (!networkInformation.cellConfigured) {
                            subscriptionsId?.let {
                                // Inside this block, it refers to the non-null subscriptionsId
                                // from the inner let, so the click handler receives that id rather
                                // than the network information.
                                PelneTroSecondaryButton(
                                    modifier = Modifier,
                                    text = stringResource(R.string.explore_subscriptions)
                                ) { onSubscriptionsClicked(it) }
                                PelneTroParagraphSmallText(
                                    modifier = Modifier.padding(
                                        horizontal = MainTheme.dimens.spacing24,
                                        vertical = MainTheme.dimens.spacing16
                                    ),
                                    text = stringResource(R.string.alarm_cellular_explore_subscriptions_text),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun CellInfoTable(networkInformation: NetworkInformationResponse) {
    Column {
        PelneTroVerticalSpacer16()

        val title = stringResource(R.string.cellular_operator)
        val notAvailable = stringResource(R.string.not_available)
        // A null, empty or whitespace-only operator such as " " is shown as the not-available
        // text; any other value is shown unchanged.
        val subtitle = networkInformation.gsmInfo.operator.let { operator ->
            if (operator == null || operator.isBlank()) notAvailable else operator
        }
        // Bold is applied only to a real operator name, using the same blank test as the subtitle,
        // so the fallback text stays regular weight.
        PelneTroListItem(
            title = title,
            subtitle = subtitle,
            isContentBold = networkInformation.gsmInfo.operator?.isNotBlank() == true
        )
        // The IMEI is passed straight through with no fallback, unlike the operator and signal
        // rows.
        PelneTroListItem(
            title = stringResource(R.string.cellular_imei),
            subtitle = networkInformation.gsmInfo.imei
        )

        // A null signal level produces three fallbacks at once: the not-available text, the
        // disabled signal-bars icon and non-bold content. For example, CellSignalLevel.FOUR uses
        // its own string and icon resources and is shown bold.
        val signalLevel = networkInformation.gsmInfo.signalLevel
        PelneTroListItem(
            title = stringResource(R.string.universal_signal_strength),
            subtitle = stringResource(signalLevel?.stringResId ?: R.string.not_available),
            isContentBold = signalLevel != null,
            iconRes = signalLevel?.iconResId ?: Icons.SIGNAL_BARS_DISABLED.resId,
            iconTint = MainTheme.colors.contentSecondary
        )

    }
}

@Preview
@Composable
private fun AlarmCellSettingsScreenPreview() {
    // With cellConfigured true, this preview shows the filled table but no subscriptions button,
    // even though a subscriptions id is supplied.
    AlarmCellSettingsScreen(
        onNavigateBack = {},
        onSubscriptionsClicked = { _ -> },
        networkInformation = NetworkInformationResponse(
            primaryConnection = NetworkConnectionType.CELLULAR,
            ipAddress = "123.123.123",
            subnetMask = "255.255.255.0",
            gateway = "192.1678.1.1",
            dns = "192.168.1.1",
            wifiConfigured = true,
            cellConfigured = true,
            wifiSsid = "Home Wi-Fi",
            wifiSignalLevel = WifiSignalLevel.THREE,
            gsmInfo = AlarmCellularInfo(
                imei = "1234123412341234",
                iccid = "iccid",
                imsi = "09809328902398042109832109",
                firmware = "20202.20002.002.0",
                operator = "Telia",
                signalLevel = CellSignalLevel.FOUR
            )
        ),
        subscriptionsId = "12123"
    )
}

@Preview
@Composable
private fun AlarmCellSettingsScreenPreviewUnconfigured() {
    // With cellConfigured false and a non-null subscriptionsId, this preview shows the button and
    // explanatory text below a table built from an AlarmCellularInfo created with no arguments.
    AlarmCellSettingsScreen(
        onNavigateBack = {},
        onSubscriptionsClicked = { _ -> },
        networkInformation = NetworkInformationResponse(
            primaryConnection = NetworkConnectionType.WIFI,
            ipAddress = "123.123.123",
            subnetMask = "255.255.255.0",
            gateway = "192.1678.1.1",
            dns = "192.168.1.1",
            wifiConfigured = true,
            cellConfigured = false,
            wifiSsid = "Home Wi-Fi",
            wifiSignalLevel = WifiSignalLevel.THREE,
            gsmInfo = AlarmCellularInfo()
        ),
        subscriptionsId = "url"
    )
}
