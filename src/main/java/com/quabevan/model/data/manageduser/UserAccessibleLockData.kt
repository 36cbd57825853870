/*
 * Holds one lock that a managed user can reach, as read from JSON by Gson: the lock's identity and
 * name, its rules, the user's access level, and one field for each credential type.
 */
package com.quabevan.model.data.manageduser

import com.quabevan.model.data.HouseUserRulesData
import com.google.gson.annotations.SerializedName

/**
 * The JSON keys differ from some property names: "lockID" fills lockId, "rule" fills rules and
 * "contactlessKey" fills rfidAccess. Only uiWarning and palm are declared nullable.
 */
data class UserAccessibleLockData(
    @SerializedName(value = "lockID") val lockId: String,
    @SerializedName(value = "lockName") val lockName: String,
    @SerializedName(value = "rule") val rules: HouseUserRulesData,
    @SerializedName(value = "accessLevel") val accessLevel: String,
    @SerializedName(value = "entryCode") val entryCode: String,
    @SerializedName(value = "contactlessKey") val rfidAccess: String,
    @SerializedName(value = "fingerprintAccess") val fingerprintAccess: String,
    @SerializedName(value = "face") val face: String,
    @SerializedName(value = "associatedPinToFinger") val associatedPinToFinger: String,
    @SerializedName(value = "uiWarning") val uiWarning: String?,
    @SerializedName(value = "inside_door_pin") val insideDoorPin: String,
    @SerializedName(value = "palm") val palm: String?
)
