/*
 * Shows a Wi-Fi success information screen with a title, a success message, a product image and a
 * single continue button. The page view, the page exit and the continue click are reported to the
 * optional onTrackingEvent callback. No close action is wired here, so continue is the only way
 * forward that the screen provides.
 */
package com.brabefen.luna.ui.setup.common.wifiProvisionV2

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonContinue
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
fun WifiConnectedScreen(
    productImageUrl: String,
    onContinueClicked: () -> Unit,
    onTrackingEvent: ((TrackingEventTrigger) -> Unit)? = null,
) {
    val context = LocalContext.current

    DisposableEffectWithLifecycle(
        onCreate = {
            onTrackingEvent?.invoke(TrackingEventTrigger.PageView(context.getString(R.string.universal_setup_wifi_success_content)))
        },
        onDispose = { onTrackingEvent?.invoke(TrackingEventTrigger.PageExit) }
    )

    // An empty block is passed to BackHandler, so no action of this screen runs on back.
    BackHandler {
        // no-op
    }

    SingleButtonInformationScreen(
        title = stringResource(id = R.string.universal_setup_wifi_title),
        infoMessage = stringResource(id = R.string.universal_setup_wifi_success_content),
        primaryButtonText = stringResource(id = R.string.all_continue),
        onPrimaryClick = {
            onContinueClicked()
            onTrackingEvent?.invoke(TrackingEventTrigger.ButtonClick(TrackingEventButtonContinue(context.getString(R.string.all_continue))))
        },
        productImageUrl = productImageUrl,
    )
}

@Preview
@Composable
private fun DefaultPreview() {
    // No tracking callback is passed, so the null-safe calls skip every event in the preview.
    WifiConnectedScreen(
        productImageUrl = "",
        onContinueClicked = {},
    )
}
