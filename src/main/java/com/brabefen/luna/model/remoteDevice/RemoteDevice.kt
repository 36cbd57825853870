/*
 * Models a remote device that is read from and written to JSON with the shared network Json
 * settings. fromJson gives null for null or unparsable input.
 */
package com.brabefen.luna.model.remoteDevice

import com.brabefen.luna.utils.ktserialization.JsonUtil
import kotlinx.serialization.Serializable
import org.slf4j.LoggerFactory

/**
 * If the type or currentStatus keys are absent, decoding sets them to UNKNOWN.
 */
@Serializable
data class RemoteDevice(
    val id: String?,
    val type: RemoteDeviceType = RemoteDeviceType.UNKNOWN,
    val serialNumber: String?,
    val currentStatus: RemoteDeviceStatus = RemoteDeviceStatus.UNKNOWN,
    val wifiInfo: WifiInfo?) {

    companion object {
        private val LOG = LoggerFactory.getLogger(RemoteDevice::class.simpleName)
        /**
         * Parse [String] into [RemoteDevice] if parsing was successful
         */
        @JvmStatic
        fun fromJson(json: String?): RemoteDevice? {
            return json?.let {
                // runCatching turns any decoding exception into a logged failure and a null result
                // instead of throwing.
                runCatching {
                    JsonUtil.networkJson.decodeFromString(RemoteDevice.serializer(), json)
                }.onFailure {
                    LOG.error("Failed to parse RemoteDevice", it)
                }.getOrNull()
            }
        }
    }

    fun toJsonString(): String = JsonUtil.networkJson.encodeToString(RemoteDevice.serializer(), this)
}
