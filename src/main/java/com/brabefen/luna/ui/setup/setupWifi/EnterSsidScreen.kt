/*
 * Shows the step for typing a network name by hand. One remembered SSID state is shared by the
 * field, the Continue button and the clear-icon action. A second remembered flag mirrors whether
 * the field has focus: focus changes write it, and the clear icon reads it to choose what it does.
 * System back and the top-bar arrow both go to onSetupBackClicked, and focus is requested once
 * after the field is composed.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Lets the user type the name of a network that the scan did not list. Continue (enabled once a
 * name is entered) hands the name on; the field's clear icon empties it while the field has focus
 * and focuses the field otherwise.
 */
@Composable
fun EnterSsidScreen(
    onSetupBackClicked: () -> Unit,
    onQuitSetupClicked: () -> Unit,
    navigateToEnterPassword: (String) -> Unit,
) {
    val ssid = remember { SsidStateFactory() }
    // Starts false and is updated only through the onFocusChanged handler below; the clear-icon
    // action reads it.
    val focused = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    BackHandler(onBack = onSetupBackClicked)

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            PelneTroTopBar(
                title = stringResource(R.string.universal_setup_wifi_title),
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onSetupBackClicked,
                actionIcon = Icons.XMARK.resId,
                onActionClick = QuitClickAction(focusManager, onQuitSetupClicked, null)
            )
        },
        bottomBar = {
            PelneTroButtonDock {
                // Built and invoked inside the dock slot, so each recomposition passes it the
                // current ssid state object and callbacks.
                SsidContinueButtonContent(ssid, focusManager, navigateToEnterPassword)()
            }
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = MainTheme.dimens.spacing16)
        ) {
            PelneTroVerticalSpacer28()
            PelneTroInputField(
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .onFocusChanged(FocusChangeHandler(focused)::onFocusChanged),
                value = getSsid(ssid),
                onValueChange = SsidChangeHandler(ssid)::onSsidChanged,
                label = stringResource(R.string.universal_setup_wifi_name_hint),
                trailingIcon = Icons.XMARK,
                trailingAction = ClearOrFocusAction(focusRequester, focused, ssid)::invoke,
            )
            // After the field, so the requester is attached when focus is requested.
            LaunchedEffect(Unit) {
                // Keyed on Unit, so the request runs once when the screen enters composition and
                // not each time typing recomposes it.
                RequestFocusEffect(focusRequester)()
            }
        }
    }
}
