/*
 * No-argument callback holding a context, setup resources and an activity-result launcher. On each
 * invoke it calls openSetup and hands it the launcher wrapped in a new LaunchIntentForwarder,
 * which gives openSetup a plain launch function.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.brabefen.luna.model.SetupResourcesResponse

private class OpenSetupAction(
    private val context: Context,
    private val response: SetupResourcesResponse,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) : () -> Unit {
    override fun invoke() {
        openSetup(context, response, LaunchIntentForwarder(launcher))
    }
}
