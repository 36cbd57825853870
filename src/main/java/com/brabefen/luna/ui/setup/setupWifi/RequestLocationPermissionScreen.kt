/*
 * Shows the Wi-Fi setup step that asks for the Wi-Fi scanning permissions, with Continue, Enter
 * manually, back and quit actions. The stateful RequestLocationPermissionScreen owns the
 * permission state and sends tracking events, then hands plain values and callbacks to the
 * stateless overload, which only draws the screen and the settings alert. Continue either proceeds
 * at once when everything is granted or launches the system request; its result raises a flag that
 * a LaunchedEffect consumes to proceed or to offer the app settings.
 */
@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)

package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonBack
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonContinue
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.PermissionCheckingType
import com.brabefen.luna.ui.main.house.PermissionDelegate
import com.brabefen.luna.utils.openAppSettings
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Stateful entry point: each callback given here is wrapped so its tracking event is sent before
 * the caller's callback runs.
 */
@Composable
fun RequestLocationPermissionScreen(
    onBackClicked: () -> Unit,
    onQuitClicked: () -> Unit,
    onContinueClicked: () -> Unit,
    onEnterManuallyClicked: () -> Unit,
    onTrackingEventTrigger: (TrackingEventTrigger) -> Unit
) {
    val context = LocalContext.current
    // dialogVisible drives the settings alert; wasRequested records, at request time, whether no
    // rationale was due; resultReceived is the key the LaunchedEffect below reacts to.
    var dialogVisible by remember { mutableStateOf(false)}
    var wasRequested by remember { mutableStateOf(false) }
    var resultReceived by remember { mutableStateOf(false) }

    val permissions = PermissionDelegate.wifiScanningPermissions(context)
    // The result map passed to this callback is ignored; the effect rereads permissionsState
    // instead, so the callback only raises the flag.
    val permissionsState = rememberMultiplePermissionsState(permissions) {
        resultReceived = true
    }
    // These resolved strings are both shown and reused as tracking labels, the intro text naming
    // the page view and the continue text naming the button event.
    val introText = stringResource(R.string.wifi_intro_screen_intro_text)
    val continueText = stringResource(R.string.all_continue)
    val enterManualText = stringResource(R.string.all_enter_manually)
    DisposableEffectWithLifecycle(
        onPause = {
            onTrackingEventTrigger(TrackingEventTrigger.PageExit)
        },
        onResume = {
            onTrackingEventTrigger(TrackingEventTrigger.PageView(introText))
        }
    )

    // Once a permission result arrives, continue if everything was granted; if the system
    // dialog can no longer be shown, offer to open the app settings instead.
    LaunchedEffect(resultReceived) {
        // The effect restarts on every change of the key, including the reset to false below,
        // which then does nothing.
        if (resultReceived) {
            if (permissionsState.allPermissionsGranted) {
                // set the next screen based on updated permission request
                onContinueClicked()
            } else if (wasRequested && !permissionsState.shouldShowRationale) { // second time around, if not given permission...
                dialogVisible = true
            }
            // wait for the next permission result
            resultReceived = false
        }
    }

    // In the onDialogVisibleChange handler the Boolean tells which alert button was pressed, true
    // for open settings and false for cancel; either way the alert is hidden first.
    RequestLocationPermissionScreen(
        introText = introText,
        continueText = continueText,
        enterManuallyText = enterManualText,
        dialogVisible = dialogVisible,
        onDialogVisibleChange = { visible ->
            dialogVisible = false
            if (visible) {
                // the ok button was clicked, send to settings.
                openAppSettings(context)
            }
        },
        onBackClicked = {
            onTrackingEventTrigger(TrackingEventTrigger.ButtonClick(TrackingEventButtonBack))
            onBackClicked()
        },
        onQuitClicked = {
            onTrackingEventTrigger(TrackingEventTrigger.ButtonClick(TrackingEventButtonQuit))
            onQuitClicked()
        },
        onContinueClicked = {
           onTrackingEventTrigger(TrackingEventTrigger.ButtonClick(TrackingEventButtonContinue(continueText)))
            // If all permissions granted we continue (if user arrived here AFTER enabling in settings)
            if (permissionsState.allPermissionsGranted) {
                // set the next screen based on updated permission request
                onContinueClicked()
            } else {
                // checked again once the permission result arrives
                wasRequested = !permissionsState.shouldShowRationale
                // The outcome arrives through the callback given to
                // rememberMultiplePermissionsState, not as a return value here.
                permissionsState.launchMultiplePermissionRequest()
            }
        },
        onEnterManuallyClicked = {
            onTrackingEventTrigger(TrackingEventTrigger.ButtonClick(TrackingEventButtonEnterManually(enterManualText)))
            onEnterManuallyClicked()
        }
    )
}

/**
 * Preview of the plain screen with the alert hidden, using the default empty texts.
 */
@Composable
@Preview
private fun DefaultPreview() {
    RequestLocationPermissionScreen(
        dialogVisible = false,
        onDialogVisibleChange = {},
        onBackClicked = {},
        onQuitClicked = {},
        onContinueClicked = {},
        onEnterManuallyClicked = {}
    )
}

/**
 * Same screen with the settings alert drawn over it.
 */
@Composable
@Preview
fun PermissionDialogPreview() {
    RequestLocationPermissionScreen(
        dialogVisible = true,
        onDialogVisibleChange = {},
        onBackClicked = {},
        onQuitClicked = {},
        onContinueClicked = {},
        onEnterManuallyClicked = {}
    )
}

/**
 * Stateless overload that draws only from its parameters; the defaults let previews call it
 * without texts or handlers, and a null text is shown as empty.
 */
@Composable
fun RequestLocationPermissionScreen(
    introText: String? = "",
    continueText: String? = "",
    enterManuallyText: String? = "",
    dialogVisible: Boolean = false,
    onDialogVisibleChange: (Boolean) -> Unit = {},
    onBackClicked: () -> Unit = {},
    onQuitClicked: () -> Unit = {},
    onContinueClicked: () -> Unit = {},
    onEnterManuallyClicked: () -> Unit = {}
) {
    // The alert stays composed until dialogVisible turns false, which in the stateful screen
    // happens only through onDialogVisibleChange.
    if (dialogVisible) {
        val permissionConfig = PermissionCheckingType.WifiScanning
        // Title and text come from the WifiScanning config's optional resource ids; a missing id
        // passes null instead of a string.
        PelneTroAlert(
            icon = permissionConfig.icon,
            title = permissionConfig.titleId?.let { stringResource(it) },
            text = permissionConfig.contentId?.let { stringResource(it) },
            firstButtonText = stringResource(R.string.all_open_settings),
            secondButtonText = stringResource(R.string.all_cancel),
            onFirstButtonClick = { onDialogVisibleChange(true) },
            onSecondButtonClick = { onDialogVisibleChange(false) }
        )
    }

    // System back goes to the same handler as the top bar's arrow, so both send the same back
    // event in the stateful screen.
    BackHandler(onBack = onBackClicked)

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            PelneTroTopBar(
                title = stringResource(R.string.universal_setup_wifi_title),
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onBackClicked,
                actionIcon = Icons.XMARK.resId,
                onActionClick = onQuitClicked
            )
        },
        bottomBar = {
            PelneTroDoubleButtonDock(
                topButton = {
                    PelneTroPrimaryButton(
                        text = continueText,
                        onClick = onContinueClicked
                    )
                },
                botButton = {
                    PelneTroSecondaryButton(
                        text = enterManuallyText,
                        onClick = onEnterManuallyClicked
                    )
                }
            )
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroParagraphMediumText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(MainTheme.dimens.spacing16),
                text = introText.orEmpty()
            )
        }
    }
}
