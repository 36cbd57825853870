/*
 * Holds the shape of a lock record as it arrives in a response body, for Gson to fill by
 * reflection from JSON. Each property is bound to one JSON key through @SerializedName, so the
 * Kotlin name and the wire key can differ, as when doorStateOpenTimeout arrives in doorAjarTiming.
 * Nested objects such as the bridge, keypad, battery and geofence data are parsed into their own
 * types in the same pass. Maps such as pins and offlineKeys take their keys from the JSON object's
 * keys. The class has no behaviour, so callers read the fields and decide for themselves how to
 * treat absent ones.
 */
package com.quabevan.network.model.lock

import com.quabevan.model.credentials.Credential
import com.quabevan.model.data.RuleScheduleData
import com.quabevan.model.data.credentials.CredentialData
import com.quabevan.network.model.bridge.GetBridgeResponseBody
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because a key missing from the JSON leaves its field null, so callers
 * must check each one. Keys are matched case-sensitively and their casing is mixed, for example
 * LockName beside battery and timeZone. A renamed or re-cased key therefore leaves its field null
 * rather than making parsing fail. As a data class, its equality and copy cover every field.
 */
data class GetLockResponseBody(
    /** Lock Name. */
    @SerializedName("LockName") val lockName: String?,
    /** Type of lock. */
    @SerializedName("Type") val type: Int?,
    /** String representation of the date when the lock was created. */
    @SerializedName("Created") val created: String?,
    /** String representation of the date when the lock was last updated. */
    @SerializedName("Updated") val updated: String?,
    @SerializedName("LockID") val lockId: String?,
    @SerializedName("HouseID") val houseId: String?,
    @SerializedName("HouseName") val houseName: String?,
    @SerializedName("Calibrated") val calibrated: Boolean?,
    @SerializedName("timeZone") val timezone: String?,
    @SerializedName("battery") val battery: Double?,
    @SerializedName("batteryInfo") val batteryInfoData: BatteryInfoData?,
    @SerializedName("batteryWarningPopup") val batteryWarningPopup: BatteryWarningPopupData?,
    @SerializedName("hostLockInfo") val hostLockInfo: HostLockInfoData?,
    @SerializedName("hostHardwareID") val hostHardwareId: String?,
    @SerializedName("supportsEntryCodes") val supportsEntryCodes: Boolean?,
    @SerializedName("remoteOperateSecret") val remoteOperateSecret: String?,
    @SerializedName("HomeKitSetupPayload") val homeKitSetupPayload: String?,
    @SerializedName("skuNumber") val sku: String?,
    /** MAC address of the lock. */
    @SerializedName("macAddress") val macAddress: String?,
    /** Serial number of the lock. */
    @SerializedName("SerialNumber") val serialNumber: String?,
    /** Status of the lock; may be null. */
    @SerializedName("LockStatus") val lockStatus: LockStatus?,
    @SerializedName("currentFirmwareVersion") val firmware: Map<String, String>?,
    @SerializedName("homeKitEnabled") val isHomeKitEnabled: Boolean?,
    @SerializedName("zWaveEnabled") val isZWaveEnabled: Boolean?,
    /** Whether the lock is a Galileo lock. */
    @SerializedName("isGalileo") val isGalileo: Boolean?,
    @SerializedName("Bridge") val connectedBridge: GetBridgeResponseBody?,
    /** Offline access keys. */
    @SerializedName("OfflineKeys") val offlineKeys: Map<String, List<OfflineKeyData>>?,
    @SerializedName("parametersToSet") val parametersToSet: Map<String, Long>?,
    @SerializedName("users") val users: Map<String, BasicUserInformation>?,
    @SerializedName("invitations") val invitations: List<InvitationData>?,
    @SerializedName("pubsubChannel") val pubsubChannel: String?,
    @SerializedName("ruleHash") val ruleHash: Map<String, RuleScheduleData.OtherSchedules>?,
    @SerializedName("geofenceLimits") val geofenceLimits: GeofenceLimitsData?,
    @SerializedName("pins") val pins: Map<Credential.State, List<CredentialData>>?,
    @SerializedName("doorStateOpenTimeout") val doorAjarTiming: Int?,
    @SerializedName("keypad") val connectedKeypad: BasicKeypadInformation?,
    @SerializedName("messagingProtocol") val messagingProtocol: String?,
    @SerializedName("messagingURL") val messagingUrl: String?,
)
