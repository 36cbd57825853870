/*
 * Shows the Wi-Fi password step. One remembered text state backs the password field and is also
 * handed to the Continue button, so Continue reads exactly what was typed. System back and the
 * top-bar arrow both go to onSetupBackClicked, and the close icon goes through QuitClickAction.
 * When onTrackingEvent is given, a page view is reported on create and a page exit on destroy;
 * when it is null, nothing is reported.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroPasswordInputField
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Asks for the password of [ssid]. Continue (enabled once something is typed) hands the password
 * to [setWifiPassword]; "continue without password" hands it an empty string.
 */
@Composable
fun EnterPasswordScreen(
    ssid: String,
    onSetupBackClicked: () -> Unit,
    onQuitSetupClicked: () -> Unit,
    setWifiPassword: (String) -> Unit,
    onTrackingEvent: ((TrackingEventTrigger) -> Unit)? = null,
) {
    val context = LocalContext.current
    // Kept across recompositions by remember, but rebuilt if the composable leaves composition.
    // The field and the Continue button both take this one object.
    val password = remember { PasswordStateFactory() }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    DisposableEffectWithLifecycle(
        onCreate = {
            onTrackingEvent?.invoke(
                TrackingEventTrigger.PageView(context.getString(R.string.universal_input_wifi_password_screen_tip, ssid))
            )
        },
        onDestroy = {
            onTrackingEvent?.invoke(TrackingEventTrigger.PageExit)
        }
    )

    BackHandler(onBack = onSetupBackClicked)

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            PelneTroTopBar(
                title = stringResource(R.string.universal_setup_wifi_title),
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onSetupBackClicked,
                actionIcon = Icons.XMARK.resId,
                onActionClick = QuitClickAction(focusManager, onQuitSetupClicked, onTrackingEvent)
            )
        },
        bottomBar = {
            PelneTroDoubleButtonDock(
                topButton = { ContinueButtonContent(password, focusManager, setWifiPassword, onTrackingEvent, context)() },
                botButton = { ContinueWithoutPasswordButtonContent(focusManager, setWifiPassword, onTrackingEvent, context)() },
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = MainTheme.dimens.spacing16)
        ) {
            PelneTroVerticalSpacer28()
            PelneTroParagraphMediumText(
                text = stringResource(R.string.universal_input_wifi_password_screen_tip, ssid)
            )
            PelneTroVerticalSpacer28()
            // value is read from the shared state on every recomposition, and each edit is written
            // back through a PasswordChangeHandler built on that same state.
            PelneTroPasswordInputField(
                modifier = Modifier.focusRequester(focusRequester),
                value = getPassword(password),
                onValueChange = PasswordChangeHandler(password),
                label = stringResource(R.string.universal_input_wifi_password_screen_edit_hint),
            )
            // Placed after the field so the requester is attached when focus is requested. Keyed
            // on Unit, it runs once each time the screen enters composition, not on every
            // recomposition.
            LaunchedEffect(Unit) {
                RequestFocusEffect(focusRequester)()
            }
        }
    }
}
