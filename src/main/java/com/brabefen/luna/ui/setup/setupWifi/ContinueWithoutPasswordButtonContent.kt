/*
 * Renders the tertiary "continue without password" button of the Wi-Fi setup step. Unlike the
 * primary Continue button, it sets no enabled rule. Its click builds a
 * ContinueWithoutPasswordClickAction from the same focus manager, callbacks and context.
 */
package com.brabefen.luna.ui.setup.setupWifi

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.pelnetro.design.composables.button.PelneTroTertiaryButton

class ContinueWithoutPasswordButtonContent(
    private val focusManager: FocusManager,
    private val onPasswordChange: (String) -> Unit,
    private val onTrackingEvent: ((TrackingEventTrigger) -> Unit)?,
    private val context: Context
) {
    
    @Composable
    operator fun invoke() {
        // No passwordState is passed here, because the click action submits an empty password
        // whatever was typed.
        PelneTroTertiaryButton(
            text = stringResource(R.string.universal_continue_without_password),
            onClick = ContinueWithoutPasswordClickAction(
                focusManager = focusManager,
                onPasswordChange = onPasswordChange,
                onTrackingEvent = onTrackingEvent,
                context = context
            )
        )
    }
}
