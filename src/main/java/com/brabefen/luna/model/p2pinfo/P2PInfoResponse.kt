/*
 * Holds a P2P type and its info for network JSON, and both toJsonString and fromJson use the
 * shared networkJson configuration. When the JSON has no type field, the type falls back to
 * UNKNOWN.
 */
package com.brabefen.luna.model.p2pinfo

import com.brabefen.luna.utils.ktserialization.JsonUtil
import kotlinx.serialization.Serializable
import org.slf4j.LoggerFactory

@Serializable
data class P2PInfoResponse(
    val type: P2PType = P2PType.UNKNOWN,
    val info: P2PInfo,
) {
    fun toJsonString() = JsonUtil.networkJson.encodeToString(serializer(), this)

    companion object {
        private val LOG = LoggerFactory.getLogger(P2PInfoResponse::class.simpleName)

        /** Parses [json], logging and returning null when it cannot be decoded. */
        @JvmStatic
        fun fromJson(json: String?) = json?.let {
            // Decoding errors are caught and logged instead of thrown, so callers get null for
            // both null input and malformed JSON.
            runCatching {
                JsonUtil.networkJson.decodeFromString(serializer(), it)
            }.onFailure { boo ->
                LOG.error("Failed to parse P2PInfoResponse", boo)
            }
        }?.getOrNull()
    }
}
