package com.brabefen.luna.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("ContextExtensions")

internal fun getContextExtLog(): Logger = logger

@Suppress("HardCodedStringLiteral")
fun Context.firstValidIntent(intents: List<Intent>): Intent? {
    for (intent in intents) {
        if (intent.resolveActivity(packageManager) != null) {
            return intent
        }
    }
    logger.debug("No Activity can handle intent $intents")
    return null
}

internal fun Context.getBatteryOptimizationIntents(isForcedRequest: Boolean = true): List<Intent> {
    val packageUri = Uri.fromParts("package", packageName, null)
    val intentList = mutableListOf(
            Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri),
            Intent(Settings.ACTION_SETTINGS)
    )
    // When forced, the direct request dialog goes first, so it wins over the settings screens
    // whenever it resolves.
    if (isForcedRequest) {
        intentList.add(
            0,
            Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri)
        )
    }
    return intentList
}

fun Context.requestIgnoreBatteryOptimization(launcher: ActivityResultLauncher<Intent>? = null) {
    // Uses the forced list by default. If no intent resolves, nothing is launched and no error is
    // raised.
    val intent = firstValidIntent(getBatteryOptimizationIntents())
    intent?.let {
        if (launcher != null) {
            launcher.launch(it)
        } else {
            startActivity(it)
        }
    }
}
