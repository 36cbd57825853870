package com.brabefen.luna.wifi.setup.model.intf

import android.os.Parcelable
import com.brabefen.luna.model.Lock
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice

/**
 * The lock corresponding to the lock in the cloud platform, if any.
 * The device corresponding to the device connection configuration.
 */
interface DeviceIdentification: Parcelable {
    /**
     * Null when no cloud lock matches; device is always required.
     */
    val lock: Lock?
    val device: ConnectedDevice
}
