/*
 * Contract for registering the auto-unlock exit geofence of a device location.
 */
package com.brabefen.luna.autounlock

import android.content.Context
import com.brabefen.luna.database.DeviceLocation

interface LockOperationServiceDelegate {
    fun addExitGeofence(context: Context, deviceLocation: DeviceLocation)
}
