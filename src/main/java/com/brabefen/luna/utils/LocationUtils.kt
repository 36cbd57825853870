/*
 * Answers location questions from system settings and runtime permission state, keeping no state
 * between calls. On Android 10 (Q) and later, both the permission check and the rationale check
 * also consider background location, so their results depend on the device's SDK level.
 */
package com.brabefen.luna.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic

object LocationUtils {

    @JvmStatic
    fun isLocationDisabled(context: Context): Boolean {
        // A missing LOCATION_MODE setting reads as LOCATION_MODE_OFF, so it counts as disabled;
        // any other mode counts as enabled.
        return Settings.Secure.getInt(
            context.contentResolver,
            Settings.Secure.LOCATION_MODE,
            Settings.Secure.LOCATION_MODE_OFF
        ) == Settings.Secure.LOCATION_MODE_OFF
    }

    @JvmStatic
    fun isLocationPermissionGranted(context: Context): Boolean {
        val fineLocationPermissionGranted =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

        // Starts true so that below Q only fine location decides; on Q and later both must be
        // granted, e.g. fine granted and background denied gives false.
        var backgroundLocationPermissionGranted = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            backgroundLocationPermissionGranted =
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
        }

        return fineLocationPermissionGranted && backgroundLocationPermissionGranted
    }

    @JvmStatic
    fun shouldShowRequestPermissionRationale(activity: Activity): Boolean {
        val showRequestPermissionRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )

        // Starts false so that below Q only the fine-location rationale counts; from Q on, either
        // permission wanting a rationale makes the result true.
        var showBackgroundLocationRequestPermissionRationale = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showBackgroundLocationRequestPermissionRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
        }

        return showRequestPermissionRationale || showBackgroundLocationRequestPermissionRationale
    }
}
