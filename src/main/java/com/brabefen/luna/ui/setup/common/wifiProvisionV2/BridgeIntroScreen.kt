/*
 * Shows a Wi-Fi setup information screen with a title, a message chosen by showBridgeIntro, a
 * product image, a continue button and a close icon. Each button first calls its navigation
 * callback and then reports a click event. Page view and page exit events go to the optional
 * onTrackingEvent callback, and every call to it is null-safe, so the screen works without
 * tracking.
 */
package com.brabefen.luna.ui.setup.common.wifiProvisionV2

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonContinue
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
fun BridgeIntroScreen(
    productImageUrl: String,
    showBridgeIntro: Boolean,
    onQuitClicked: () -> Unit,
    onContinueClicked: () -> Unit,
    onTrackingEvent: ((TrackingEventTrigger) -> Unit)? = null,
) {
    val context = LocalContext.current

    // When showBridgeIntro is true, the bridge intro text is used; when it is false, the
    // 5g_not_supported text is used.
    val infoText =
        if (showBridgeIntro)
            stringResource(id = R.string.universal_setup_wifi_bridge_intro)
        else
            stringResource(id = R.string.universal_setup_wifi_bridge_intro_5g_not_supported)

    DisposableEffectWithLifecycle(
        onCreate = { onTrackingEvent?.invoke(TrackingEventTrigger.PageView(infoText)) },
        onDispose = { onTrackingEvent?.invoke(TrackingEventTrigger.PageExit) }
    )

    // An empty block is passed to BackHandler, so this screen runs none of its own actions on
    // back.
    BackHandler {
        // no-op
    }

    SingleButtonInformationScreen(
        title = stringResource(id = R.string.universal_setup_wifi_title),
        infoMessage = infoText,
        primaryButtonText = stringResource(id = R.string.all_continue),
        onPrimaryClick = {
            onContinueClicked()
            onTrackingEvent?.invoke(TrackingEventTrigger.ButtonClick(TrackingEventButtonContinue(context.getString(R.string.all_continue))))
        },
        showCloseIcon = true,
        onCloseClick = {
            onQuitClicked()
            onTrackingEvent?.invoke(TrackingEventTrigger.ButtonClick(TrackingEventButtonQuit))
        },
        productImageUrl = productImageUrl,
    )
}

@Preview
@Composable
private fun DefaultPreview() {
    // With showBridgeIntro false, the preview renders the 5g_not_supported text, and with no
    // tracking callback no events fire.
    BridgeIntroScreen(
        productImageUrl = "",
        showBridgeIntro = false,
        onQuitClicked = {},
        onContinueClicked = {},
    )
}
