/*
 * Builds the two primary Continue buttons of the Wi-Fi setup step, one for the password field and
 * one for the SSID field. Each button reads its shared text state while composing to decide
 * whether it is enabled. Click handling goes to a separate action object that gets the same state
 * and callbacks.
 */
package com.brabefen.luna.ui.setup.setupWifi

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

class ContinueButtonContent(
    private val passwordState: MutableState<String>,
    private val focusManager: FocusManager,
    private val onPasswordChange: (String) -> Unit,
    private val onTrackingEvent: ((TrackingEventTrigger) -> Unit)?,
    private val context: Context
) {
    
    @Composable
    operator fun invoke() {
        PelneTroPrimaryButton(
            text = stringResource(R.string.all_continue),
            enabled = getPassword(passwordState).length > 0,
            onClick = ContinueClickAction(
                focusManager = focusManager,
                onPasswordChange = onPasswordChange,
                onTrackingEvent = onTrackingEvent,
                context = context,
                passwordState = passwordState
            )
        )
    }
}

class SsidContinueButtonContent(
    private val state: MutableState<String>,
    private val focusManager: FocusManager,
    private val onContinue: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
        // The SSID field uses the same rule: an empty result from getSsid disables the button, and
        // any non-empty value such as "a" enables it.
        val enabled = getSsid(state).isNotEmpty()
        PelneTroPrimaryButton(
            text = stringResource(R.string.all_continue),
            enabled = enabled,
            onClick = ContinueClickHandler(focusManager, onContinue, state)
        )
    }
}
