/*
 * Adapts a Compose ManagedActivityResultLauncher to an (Intent, ActivityOptionsCompat?) -> Unit
 * function. A caller can then start an activity for a result, and the options, null or not, pass
 * straight to launch.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.core.app.ActivityOptionsCompat

private class LaunchIntentRef(private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) : (Intent, ActivityOptionsCompat?) -> Unit {
    fun launchIntent(intent: Intent, compat: ActivityOptionsCompat?) {
        launcher.launch(intent, compat)
    }

    /**
     * Runs on a function-style call and delegates to launchIntent.
     */
    override fun invoke(intent: Intent, options: ActivityOptionsCompat?) {
        launchIntent(intent, options)
    }
}
