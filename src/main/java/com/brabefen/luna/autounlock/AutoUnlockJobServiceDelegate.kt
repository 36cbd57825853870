package com.brabefen.luna.autounlock

import android.content.Context
import android.location.Location
import com.brabefen.luna.database.DeviceLocation
import com.brabefen.luna.utils.LocationResultDelegate
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Defines the location work of the auto-unlock job. This covers a location check that takes an
 * accuracy threshold in meters with success and inaccurate callbacks, and exit, wake-up and inner
 * wake-up geofences per DeviceLocation. It also covers a callback-driven location scan that shares
 * an AtomicBoolean stop flag and an optional timeout Disposable, and removal of location updates
 * followed by onFinishJob.
 */
interface AutoUnlockJobServiceDelegate {

    fun checkoutLocation(
        locationResultDelegate: LocationResultDelegate,
        accuracyMeters: Int,
        onSuccess: Runnable,
        onInaccurate: Runnable
    )

    fun addExitGeofence(
        context: Context,
        deviceLocation: DeviceLocation,
    )

    fun addWakeUpGeofence(
        context: Context,
        deviceLocation: DeviceLocation,
    )

    fun addInnerWakeUpGeofence(
        context: Context,
        deviceLocation: DeviceLocation,
    )

    fun scanForLocation(
        context: Context,
        deviceLocations: List<DeviceLocation>,
        jobStopped: AtomicBoolean,
        timeout: Disposable?,
        onLocationResult: (Location) -> Unit,
        onLocationAvailability: () -> Unit,
        gotLocationProviderClient: () -> Unit,
        finishJob: () -> Unit
    )

    fun removeLocationUpdates(
        onFinishJob: () -> Unit
    )
}
