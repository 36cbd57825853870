/*
 * Serializable record of an ignored firmware update for one device; chip and version may be null,
 * and time is written as ISO 8601 text.
 */
package com.brabefen.luna.model.ota

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable

@Serializable
data class FirmwareUpdateIgnoreInfo(
    val deviceId: String,
    val chipName: String?,
    val version: String?,
    @Serializable(with = InstantIso8601Serializer::class)
    val time: Instant,
)
