/*
 * Holds one window actuator system as Gson reads it from JSON. Each property is tied to its JSON
 * key by @SerializedName, so renaming a Kotlin property leaves the wire names unchanged.
 */
package com.brabefen.luna.windowactuators.model

import com.brabefen.luna.model.Invitation
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.RuleResponse
import com.google.gson.annotations.SerializedName

/**
 * Only systemId and hubName are declared non-null. Every other field, including the users,
 * invitations and ruleHash collections, may be absent from the payload and then stays null, so
 * callers must check before use.
 */
data class WindowActuatorSystemResponse(
    @SerializedName("systemID")
    var systemId: String,
    @SerializedName("hubName")
    var hubName: String,
    @SerializedName("houseID")
    var houseId: String?,
    @SerializedName("serialNumber")
    var serialNumber: String?,
    @SerializedName("houseName")
    var houseName: String?,
    @SerializedName("location")
    val location: UniversalDeviceLocation?,
    @SerializedName("users")
    val users: HashMap<String, User.UserInfo>?,
    @SerializedName("invitations")
    val invitations: List<Invitation>?,
    @SerializedName("ruleHash")
    val ruleHash: Map<String, RuleResponse>?,
    @SerializedName("timeZone")
    var timeZone: String?,
    @SerializedName("pubsubChannel")
    val pubsubChannel: String?,
    @SerializedName("messagingProtocol")
    val messagingProtocol: String?,
    @SerializedName("messagingURL")
    val messagingURL: String?,
    @SerializedName("hubCapabilities")
    val hubCapabilities: WaHubCapabilitiesResponse?
)
