/*
 * Opens the app's launcher activity by asking the package manager for this package's own launch
 * intent and starting it.
 */
package com.brabefen.luna.system.proxy.handler

import android.content.Context
import android.content.Intent

/**
 * Callback that opens the application's launcher Activity.
 */
object LauncherActivityCallback : (Context) -> Unit {

    override fun invoke(context: Context) {
        launch(context)
    }

    private fun launch(context: Context) {
        val intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)

        context.startActivity(intent)
    }
}
