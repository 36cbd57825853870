package com.quabevan.network.model.bridge

import com.google.gson.annotations.SerializedName

/**
 * A model describing the response data when requesting the details for a known bridge.
 */
data class GetBridgeResponseBody(
    /**
     * An internal id for the bridge
     */
    @SerializedName("_id")
    val id: String?,

    /**
     * An id for the bridge assigned by the manufacturer
     */
    @SerializedName("mfgBridgeID")
    val manufacturerId: String?,

    /**
     * The model of the bridge
     */
    @SerializedName("deviceModel")
    val deviceModel: String?,

    /**
     * A boolean indicating if the bridge is operative
     */
    @SerializedName("operative")
    val operative: Boolean?,

    /**
     * The firmware version of this bridge
     */
    @SerializedName("firmwareVersion")
    val firmwareVersion: String?,

    /**
     * A boolean indicating if this bridge supports HyperBridge capabilities
     */
    @SerializedName("hyperBridge")
    val supportsHyperBridge: Boolean?,

    /**
     * A list of basic information describing locks attached to the bridge
     */
    @SerializedName("locks")
    val locks: List<BasicLockConnectionInformation>?,

    /**
     * Status information about the bridge
     */
    @SerializedName("status")
    val status: BridgeStatus?,

    /**
     * The application id to which the bridge is associated
     */
    @SerializedName("appID")
    val appId: String?,

    /**
     * The mac address of the wifi module on the bridge
     */
    @SerializedName("wifiMacAddress")
    val wifiMacAddress: String?,

    /**
     * The authentication token for the bridge
     */
    @SerializedName("bridgeAuthToken")
    val bridgeAuthenticationToken: String?,

    /**
     * A string date describing when this bridge was created
     */
    @SerializedName("createdAt")
    val createdAt: String?,

    /**
     * A string date describing when this bridge was most recently updated
     */
    @SerializedName("updatedAt")
    val updatedAt: String?
)
