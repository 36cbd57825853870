/*
 * Lists the kinds of remote device; for every kind except UNKNOWN, the value string matches the
 * JSON name.
 */
package com.brabefen.luna.model.remoteDevice

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RemoteDeviceType(val value: String) {
    @SerialName("bridge") BRIDGE("bridge"),
    @SerialName("omniHub") OMNI_HUB("omniHub"),
    @SerialName("azureDragonModule") AZURE_DRAGON_MODULE("azureDragonModule"),
    /**
     * With no SerialName, this constant is written as UNKNOWN, which differs from its value.
     */
    UNKNOWN("unknown"),
}
