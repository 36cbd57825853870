package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

/**
 * This entity should be used as general notification response from device API.
 * This entity uses SerializedName for network serialization.
 *
 * If you need to change this entity, please make sure to update your mapper accordingly
 */
data class WindowActuatorNotification(

    /**
     * ID of the notification
     */
    @SerializedName("_id")
    val id: String,

    /**
     * Internal ID of the user.
     */
    @SerializedName("userID")
    val userID: String,

    /**
     * Internal ID of the DEVICE to which the notification belongs.
     */
    @SerializedName("deviceID")
    val deviceID: String,

    /**
     * The category of the device.
     */
    @SerializedName("category")
    val category: String,

    /**
     * The status change of the device that immediately preceded the notification.
     */
    @SerializedName("event")
    val event: String,

    /**
     * The mechanism by which the push notification is sent
     * from the cloud to the device.
     */
    @SerializedName("channel")
    val channel: String,

    /**
     * The date that the notification was created.
     */
    @SerializedName("createdAt")
    val createdAt: String,

    /**
     * The date that the notification was last updated.
     */
    @SerializedName("updatedAt")
    val updatedAt: String

)
