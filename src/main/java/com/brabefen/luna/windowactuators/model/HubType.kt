/*
 * Maps a hub type string to an enum value and logs each input at debug level.
 */
package com.brabefen.luna.windowactuators.model

import org.slf4j.Logger
import org.slf4j.LoggerFactory

enum class HubType {
    OMNI,
    UNKNOWN;

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(HubType::class.java)
        /**
         * Only the exact lowercase text "omni" maps to OMNI. A null input, "Omni" or any other
         * text yields UNKNOWN.
         */
        fun getHubType(type: String?): HubType {
            LOG.debug("getHubType: $type")
            return when (type) {
                "omni" -> OMNI
                else -> UNKNOWN
            }
        }
    }
}
