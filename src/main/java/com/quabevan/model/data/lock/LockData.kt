package com.quabevan.model.data.lock

import com.quabevan.ble.supporting.OfflineKeys
import com.quabevan.model.Bridge
import com.quabevan.model.User
import com.quabevan.model.credentials.Credential
import com.quabevan.model.supporting.credentials.schedule.Rule
import org.joda.time.DateTime

/**
 * Data class that holds a lock's information.
 */
data class LockData(
    var id: String? = null,
    var name: String? = null,
    var statusDetails: LockStatusDetails? = null,
    var serial: String? = null,
    var macAddress: String? = null,
    var users: List<User>? = null,
    var houseId: String? = null,
    var houseName: String? = null,
    var entryCodes: Map<Credential.State, List<Credential>> = mapOf(),
    var ruleHash: Map<String, Rule> = hashMapOf(),
    var offlineKeys: OfflineKeys? = null,
    var doorAjarTiming: Int? = null,
    var firmwareVersions: Map<String, String> = mapOf(),
    var geofenceLimits: GeofenceLimits? = null,
    var hostLockInfo: HostLockInfo? = null,
    var hostHardwareId: String? = null,
    var homeKitSetupPayload: String? = null,
    var battery: Double = -1.0,
    var batteryInfo: BatteryInfo? = null,
    var batteryWarningPopup: BatteryWarningPopup? = null,
    var calibrated: Boolean = false,
    var connectedBridge: Bridge? = null,
    var connectedKeypad: KeypadInformation? = null,
    var created: DateTime? = null,
    var invitations: List<Invitation> = listOf(),
    var isGalileo: Boolean = false,
    var isHomeKitEnabled: Boolean = false,
    var isZWaveEnabled: Boolean = false,
    var messagingProtocol: String? = null,
    var messagingUrl: String? = null,
    var parametersToSet: Map<String, Long> = mapOf(),
    var pubsubChannel: String? = null,
    var remoteOperateSecret: String? = null,
    var sku: String? = null,
    var supportsEntryCodes: Boolean = false,
    var timezone: String? = null,
    var type: Int = -1,
    var updated: DateTime? = null,
    var integrationMode: Boolean = false,
    var pubsubURL: String? = null,
    var accessScheduleAllowed: Boolean = true,
    var moduleEnrollmentStatus: String? = null,
    var moduleSerialNumber: String? = null,
    var doorPositionSensorID: String? = null,
)
