package com.brabefen.luna.autounlock

import android.content.Context
import android.location.Location
import com.brabefen.luna.database.DeviceLocation

/**
 * Defines location updates and geofence registration for the auto-unlock foreground service: exit,
 * wake-up and inner wake-up geofences per DeviceLocation. The exit and wake-up variants take a
 * stopService flag and a stopSelf callback. GlobalAutoUnlockForegroundService is bound to it by
 * AutoUnlockForegroundServiceModule.
 */
interface AutoUnlockForegroundServiceDelegate {

    fun requestLocationUpdates(
        context: Context,
        requestedInterval: Long,
        onLocationChanged: ((Location) -> Unit)
    )

    fun stopLocationUpdates()

    fun addExitGeofence(
        context: Context,
        deviceLocation: DeviceLocation,
        stopService: Boolean,
        stopSelf: () -> Unit
    )

    fun addWakeUpGeofence(
        context: Context,
        deviceLocation: DeviceLocation,
        stopService: Boolean,
        stopSelf: () -> Unit
    )

    fun addInnerWakeUpGeofence(context: Context, deviceLocation: DeviceLocation)

}
