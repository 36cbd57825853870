/*
 * Runs startSetup as a no-argument callback. The context, device name, setup resources and
 * activity-result launcher are fixed at construction, while the serial number and firmware version
 * come from the settings state. The launcher reaches startSetup wrapped in a new LaunchIntentRef.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.ui.settings.keypad.pandora.model.PandoraSettingsState

private class SendSetupAction(
    private val context: Context,
    private val deviceName: String,
    private val response: SetupResourcesResponse,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val settings: MutableState<PandoraSettingsState>
) : () -> Unit {
    override fun invoke() {
        startSetup(
            context,
            deviceName,
            settings.currentSettings().serialNumber,
            settings.currentSettings().firmwareVersion,
            response,
            LaunchIntentRef(launcher)
        )
    }
}
