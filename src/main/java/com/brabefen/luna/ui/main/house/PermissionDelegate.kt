/*
 * Reports which runtime permissions for Bluetooth, location and Wi-Fi scanning the app still
 * lacks, and can ask the user for the missing Bluetooth ones. Each list method picks permissions
 * by SDK level and keeps only those that checkSelfPermission reports as not granted. The needs*
 * checks are true when that list is non-empty. The request method passes the same list to the
 * activity.
 */
package com.brabefen.luna.ui.main.house

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import kotlin.jvm.JvmStatic

/**
 * Delegate for managing permissions required for BLE and WiFi Communication
 */
object PermissionDelegate {

    @JvmStatic
    fun blePermissions(context: Context): List<String> {
        // Below Android 12 (S), Bluetooth scanning is gated by fine location; from Android 12 on,
        // the two Bluetooth permissions replace it.
        val permissionsFromAndroidVersion: List<String> =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                listOf(Manifest.permission.ACCESS_FINE_LOCATION)
            } else {
                listOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                )
            }

        // Example: on Android 12 with only BLUETOOTH_SCAN granted, this returns just
        // BLUETOOTH_CONNECT; an empty result means nothing is missing.
        return permissionsFromAndroidVersion.filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
    }

    @JvmStatic
    fun locationPermissions(context: Context): List<String> {
        val permissionsFromAndroidVersion: List<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On devices with Android 10+, a background permission is needed to be requested.
                listOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
            } else {
                listOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            }

        return permissionsFromAndroidVersion.filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
    }

    @JvmStatic
    fun needsBlePermissions(context: Context): Boolean {
        return !blePermissions(context).isEmpty()
    }

    @JvmStatic
    fun needsLocationPermissions(context: Context): Boolean {
        return !locationPermissions(context).isEmpty()
    }

    @JvmStatic
    fun needsWiFiScanningPermissions(context: Context): Boolean {
        // True only when fine location is not granted, matching the case where
        // wifiScanningPermissions returns a non-empty list.
        return fineLocationPermission.filter { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }.isEmpty()
    }

    @JvmStatic
    fun requestBlePermissions(activity: Activity) {
        val permissionsNeeded = blePermissions(activity)
        // Skips the system dialog when everything is already granted; the results come back to the
        // activity with request code 1112.
        if (permissionsNeeded.isNotEmpty()) {
            activity.requestPermissions(permissionsNeeded.toTypedArray(), 1112)
        }
    }

    @JvmStatic
    fun wifiScanningPermissions(context: Context): List<String> {
        val permissionsGranted =
            fineLocationPermission.filter { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        return arrayListOf<String>().apply {
            if (permissionsGranted.isEmpty())
                add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    private val fineLocationPermission = listOf(Manifest.permission.ACCESS_FINE_LOCATION)
}
