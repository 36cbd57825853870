/*
 * Lists the connection states of a remote device, each mapped to a lowercase JSON name through
 * SerialName.
 */
package com.brabefen.luna.model.remoteDevice

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RemoteDeviceStatus {
    @SerialName("online") ONLINE,
    @SerialName("offline") OFFLINE,
    @SerialName("unknown") UNKNOWN,
}
