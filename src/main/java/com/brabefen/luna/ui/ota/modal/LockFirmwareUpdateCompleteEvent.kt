/*
 * Holds a lock ID, a remote device's type and ID, and a list of chip statuses, in a form kotlinx
 * serialization can encode and decode.
 */
package com.brabefen.luna.ui.ota.modal

import com.brabefen.luna.model.remoteDevice.RemoteDeviceType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In the encoded form, lockId and remoteDeviceId use the keys lockID and remoteDeviceID; the other
 * properties keep their Kotlin names.
 */
@Serializable
data class LockFirmwareUpdateCompleteEvent(
    @SerialName("lockID") val lockId: String,
    val remoteDeviceType: RemoteDeviceType,
    @SerialName("remoteDeviceID") val remoteDeviceId: String,
    val chips: List<ChipStatus>,
)
