/*
 * Wraps a connected device as a parcelable identification and resolves the lock tied to that
 * device through the lock repository on each read.
 */
package com.brabefen.luna.wifi.setup.model.impl

import android.os.Parcelable

import com.brabefen.luna.Injector
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.wifi.setup.model.intf.DeviceIdentification

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeviceIdentificationImpl(
    override val device: ConnectedDevice
) : DeviceIdentification, Parcelable {

    /**
     * Left out of the parcel; because the parcel creator goes through the constructor, a
     * repository is taken from the injector again when an instance is restored.
     */
    @IgnoredOnParcel
    private val lockRepository: LockRepository = Injector.appEntryPoint.lockRepository()

    override val lock: Lock?
        get() {
            // Yields null when the device has no associated lock id; otherwise it queries the
            // database on every access, with no caching.
            return device.associatedLockId?.let {
                lockRepository.lockFromDB(it)
            }
        }
}
