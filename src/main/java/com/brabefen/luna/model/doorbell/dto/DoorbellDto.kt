/*
 * Holds one doorbell's data as a record mapped from JSON with Gson. Only serialNumber, doorbellID
 * and unsupportedSettings are required; every other field is nullable and defaults to null. Each
 * UnsupportedSetting pairs a setting key with the reason it is unsupported.
 */
package com.brabefen.luna.model.doorbell.dto

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.model.Invitation
import com.brabefen.luna.model.User
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.system.videostream.DoorbellStreamServices
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.util.HashMap

@Keep
@StabilityInferred(parameters = 0)
data class DoorbellDto(
    var serialNumber: String,
    var doorbellID: String,

    var firmwareVersion: String? = null,

    var bridgeID: String? = null,

    var name: String? = null,

    var pubsubChannel: String? = null,

    var messagingProtocol: String? = null,

    var messagingURL: String? = null,

    var settings: JsonObject? = null,

    var HouseID: String? = null,

    var HouseName: String? = null,

    var locationName: String? = null,

    var kinesisChannelArn: String? = null,

    var recentImage: Doorbell.RecentImage? = null,

    var LockID: String? = null,

    @JvmField
    var users: HashMap<String, User.UserInfo>? = null,

    @DoorbellStreamServices.DoorbellStatus
    var status: String? = null,

    var telemetry: JsonObject? = null,

    var invitations: List<Invitation>? = null,

    val contentToken: String? = null,

    val unsupportedSettings: List<UnsupportedSetting>
) {
    /**
     * Each entry names one setting through key and gives the cause through reason.
     */
    @Keep
    @StabilityInferred(parameters = 1)
    data class UnsupportedSetting(
        @SerializedName("key")
        val key: UnsupportedKey,
        @SerializedName("reason")
        val reason: UnsupportedReason
    ) {
        enum class UnsupportedKey {
            @SerializedName("motionDetection.pet")
            MOTION_DETECTION_PET,

            @SerializedName("motionDetection.package")
            MOTION_DETECTION_PACKAGE,

            @SerializedName("motionDetection.vehicle")
            MOTION_DETECTION_VEHICLE
        }

        enum class UnsupportedReason {
            /**
             * This is the only reason defined, so every entry carries it.
             */
            @SerializedName("subscription_feature")
            SUBSCRIPTION_FEATURE
        }
    }
}
