package com.brabefen.luna.utils

import android.app.Activity
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.brabefen.luna.constants.Constants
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

fun Context.isPermissionGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

@JvmName("isPermissionGrantedFor")
fun isPermissionGranted(context: Context, permission: String): Boolean = context.isPermissionGranted(permission)

/**
 * True when the system asks for an explanation before any of [permissions] is requested again;
 * false after a refusal with "don't ask again" (or before the first request).
 */
fun shouldShowRequestPermissionsRationale(activity: Activity, permissions: List<String>, logger: Logger): Boolean {
    val needRationale = permissions.filter { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    logger.debug("Rationale needed for {} of {} permissions", needRationale.size, permissions.size)
    return needRationale.isNotEmpty()
}

/** Opens the system settings page of this app, e.g. to grant a permanently denied permission. */
fun Context.openAppSettings() {
    startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

@JvmName("openAppSettingsOf")
fun openAppSettings(context: Context) = context.openAppSettings()

fun Context.getNotificationManager(): NotificationManager = notificationManager

/** Lets the activity show above the lock screen and turn the screen on, e.g. for a ringing call. */
fun Activity.setupShowOnLockScreen() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        setShowWhenLocked(true)
        setTurnScreenOn(true)
    } else {
        @Suppress("DEPRECATION")
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
    }
}

/** True when some installed app can open [url]. */
fun Context.canResolveActivityForUrl(url: String): Boolean =
    Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(packageManager) != null

/** True when [packageName] is installed with a launcher activity. */
fun doesPackageExistWithLauncherIntent(context: Context, packageName: String): Boolean =
    context.packageManager.getLaunchIntentForPackage(packageName) != null

/** Starts the launcher activity of [packageName]; [ActivityNotFoundException] when it has none. */
fun Context.openApp(packageName: String) {
    val intent = packageManager.getLaunchIntentForPackage(packageName)
        ?: throw ActivityNotFoundException("No launcher activity in $packageName")
    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun Context.launchActivityIntentOnNewTask(uri: Uri) {
    startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Opens the store page of [packageName] in the store app, or in the browser when there is none. */
fun launchPlayStoreWithAppPackage(activity: Activity, packageName: String) {
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Constants.STORE_DEEP_LINK_WITHOUT_ID + packageName)))
    } catch (e: ActivityNotFoundException) {
        logger.warn("No store app; opening the store page in the browser", e)
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Constants.STORE_URL_WITHOUT_ID + packageName)))
    }
}
