package com.quabevan.model

import com.quabevan.ble.supporting.OfflineKeys
import com.quabevan.model.credentials.Credential
import com.quabevan.model.data.lock.BatteryInfo
import com.quabevan.model.data.lock.BatteryWarningPopup
import com.quabevan.model.data.lock.GeofenceLimits
import com.quabevan.model.data.lock.HostLockInfo
import com.quabevan.model.data.lock.Invitation
import com.quabevan.model.data.lock.KeypadInformation
import com.quabevan.model.data.lock.LockData
import com.quabevan.model.data.lock.LockStatusDetails
import com.quabevan.model.devices.locks.Helios
import com.quabevan.model.devices.locks.Titan
import com.quabevan.model.devices.locks.Unity
import com.quabevan.model.supporting.credentials.schedule.Rule
import com.quabevan.model.supporting.position.LockPosition
import com.quabevan.util.parseAsJodaTimeUTC
import com.google.gson.JsonObject
import org.joda.time.DateTime
import java.io.Serializable
import java.util.HashMap

/**
 * The Lock class represents the representation of a lock
 */
open class Lock : Device(), Serializable {
    /**
     * The popup information for illustrating the battery status of the device
     */
    var batteryWarningPopup : BatteryWarningPopup? = null

    /**
     * Whether the lock is calibrated
     */
    var calibrated : Boolean = false

    /**
     * The Bridge device, if the Lock is paired with a Bridge
     */
    var connectedBridge : Bridge? = null

    /**
     * Information on the Keypad, if the Lock is paired with a Keypad
     */
    var connectedKeypad : KeypadInformation? = null

    /**
     * The date that the Lock was created
     */
    var created : DateTime? = null

    /**
     * An indication of if the lock is a Galileo enabled lock
     */
    var isGalileo : Boolean = false

    /**
     * An indication of if the lock is currently able to be connected via HomeKit
     */
    var isHomeKitEnabled : Boolean = false

    /**
     * Whether the lock is currently enabled for ZWave connectivity
     */
    var isZWaveEnabled : Boolean = false

    /**
     * The push messaging protocol this lock uses
     */
    var messagingProtocol : String? = null

    /**
     * The endpoint used for push messaging
     */
    var messagingUrl : String? = null

    /**
     * The pubsub channel (such as an MQTT topic) this lock will send updates on
     */
    var pubsubChannel : String? = null

    /**
     * the key to send to the SDK in order to authorize locking or unlocking the device remotely
     */
    var remoteOperateSecret : String? = null

    /**
     * The SKU of the device type
     */
    var sku : String? = null

    /**
     * An indication if the lock supports entry codes
     */
    var supportsEntryCodes : Boolean = false

    /**
     * The timezone that the lock is located in
     */
    var timezone : String? = null

    /**
     * The date that the lock was last updated
     */
    var updated : DateTime? = null

    /**
     * Whether the lock is in integration mode
     */
    var integrationMode : Boolean = false

    /**
     * URL of the pubsub messaging server.
     */
    var pubsubURL : String? = null

    /**
     * The enrollment status of the lock's module
     */
    var moduleEnrollmentStatus : String? = null

    /**
     * The serial number of the lock's module
     */
    var moduleSerialNumber : String? = null

    /**
     * The ID of the door position sensor associated with the lock
     */
    var doorPositionSensorID : String? = null

    /**
     * The Keypad object that is paired with the Lock
     */
    var keypad : Keypad? = null

    /**
     * The Bridge associated with the Lock.
     */
    var bridge : Bridge? = null

    /**
     * The ID of the lock (a unique identifier for locating the lock within the system)
     */
    var id : String? = null

    /**
     * The user-assigned name for the lock
     */
    var name : String? = null

    /**
     * The detailed status of the lock - if it's locked/unlocked, what time that change happened, etc.
     */
    var statusDetails : LockStatusDetails? = null

    /**
     * The serial number of this lock
     */
    var serial : String? = null

    /**
     * The MAC address of the lock
     */
    var macAddress : String? = null

    /**
     * All of the users which have access to the lock
     */
    var users : List<User>? = null

    /**
     * The ID of the house that the lock belongs to
     */
    var houseId : String? = null

    /**
     * The name of the house that the lock belongs to
     */
    var houseName : String? = null

    /**
     * All of the entry codes that are on the device
     */
    var entryCodes = mapOf<Credential.State, List<Credential>>()

    /**
     * All of the rules (access schedules) that are on the device - keyed by their ID
     */
    var ruleHash : Map<String, Rule> = HashMap()

    /**
     * The offline keys used to gain local access to the lock
     */
    var offlineKeys : OfflineKeys? = null

    /**
     * The door ajar timing of the lock
     */
    var doorAjarTiming : Int? = null

    /**
     * The firmware version of the lock
     */
    @Deprecated(
        "Please use `firmwareVersions` instead as this will be removed at some time in the future",
        ReplaceWith("firmwareVersions", "java.util.HashMap<kotlin.String, kotlin.String>")
    )
    /**
     * Neither factory in this class sets this field. Both write firmwareVersions instead, so code
     * reading this field on a factory-built lock sees null.
     */
    var firmwareVersion : String? = null

    /**
     * The firmware versions of the lock, keyed by name
     */
    var firmwareVersions = mapOf<String, String>()

    /**
     * The geofence limits, if the lock has a limiting geofence
     */
    var geofenceLimits : GeofenceLimits? = null

    /**
     * The information on another lock that is acting as an intermediary for this lock
     */
    var hostLockInfo : HostLockInfo? = null

    /**
     * The host's hardware ID
     */
    var hostHardwareId : String? = null

    /**
     * The battery state of the Lock
     */
    var battery = -1.0

    /**
     * Detailed battery information
     */
    var batteryInfo : BatteryInfo? = null

    /**
     * The HomeKit setup payload of the lock
     */
    var homeKitSetupPayload : String? = null

    /**
     * A set of invitations to become a user on the device.
     */
    var invitations = listOf<Invitation>()

    /**
     * Lock parameters to set, keyed by name
     */
    var parametersToSet = mapOf<String, Long>()

    /**
     * The lock type
     */
    var type = -1

    /**
     * Whether an access schedule is allowed for this lock
     */
    var accessScheduleAllowed = true

    /**
     * Formats this lock name as a fully qualified string
     * @return The human-readable name of this lock, plus the ID
     */
    override fun toString(): String {
        // A lock without a name or id prints "null" in that slot. For example, a lock built by
        // fromJson prints "Lock[Front::null]" because fromJson never sets the id.
        return "Lock[$name::$id]"
    }

    /**
     * The accelerometer offset for this lock model
     */
    fun accelerometerOffset() : Double {
        // The offset is chosen from the runtime subclass: 0.0 for Titan and 1000.0 for every other
        // lock.
        return if (this is Titan)
            0.0
        else
            1000.0
    }

    /**
     * Returns true for every lock model, with no subclass check.
     */
    fun hasAccelerometer() : Boolean {
        return true
    }

    fun hasMagnetometer() : Boolean {
        // False only for Unity and Helios instances. Every other Lock, including instances built
        // by the factories, reports true.
        return ((this is Unity) || (this is Helios)) == false
    }

    /**
     * The companion is named Factory, so these functions can be called as Lock.fromLockData(...)
     * or as Lock.Factory.fromLockData(...).
     */
    companion object Factory {
        /**
         * Always returns a plain Lock, never a Titan, Unity or Helios. So accelerometerOffset()
         * gives 1000.0 and hasMagnetometer() gives true for the result. firmwareVersion, keypad,
         * bridge and type are not copied and keep their defaults, for example type stays -1.
         */
        fun fromLockData(lockData: LockData) : Lock {
            val lock = Lock()
            lock.id = lockData.id
            lock.name = lockData.name
            lock.statusDetails = lockData.statusDetails
            lock.serial = lockData.serial
            lock.macAddress = lockData.macAddress
            lock.users = lockData.users
            lock.houseId = lockData.houseId
            lock.houseName = lockData.houseName
            lock.entryCodes = lockData.entryCodes
            // The map is assigned, not copied, so later changes made through either object are
            // visible to the other.
            lock.ruleHash = lockData.ruleHash
            lock.offlineKeys = lockData.offlineKeys
            lock.doorAjarTiming = lockData.doorAjarTiming
            lock.firmwareVersions = lockData.firmwareVersions
            lock.geofenceLimits = lockData.geofenceLimits
            lock.hostLockInfo = lockData.hostLockInfo
            lock.hostHardwareId = lockData.hostHardwareId
            // A battery value of -1.0 is the field's default and is passed through unchanged.
            lock.battery = lockData.battery
            lock.batteryInfo = lockData.batteryInfo
            lock.homeKitSetupPayload = lockData.homeKitSetupPayload
            lock.batteryWarningPopup = lockData.batteryWarningPopup
            lock.connectedKeypad = lockData.connectedKeypad
            lock.connectedBridge = lockData.connectedBridge
            lock.created = lockData.created
            lock.invitations = lockData.invitations
            lock.isGalileo = lockData.isGalileo
            lock.isHomeKitEnabled = lockData.isHomeKitEnabled
            lock.isZWaveEnabled = lockData.isZWaveEnabled
            lock.messagingProtocol = lockData.messagingProtocol
            lock.messagingUrl = lockData.messagingUrl
            lock.parametersToSet = lockData.parametersToSet
            lock.pubsubChannel = lockData.pubsubChannel
            lock.remoteOperateSecret = lockData.remoteOperateSecret
            lock.sku = lockData.sku
            lock.supportsEntryCodes = lockData.supportsEntryCodes
            lock.timezone = lockData.timezone
            lock.updated = lockData.updated
            lock.integrationMode = lockData.integrationMode
            lock.pubsubURL = lockData.pubsubURL
            lock.accessScheduleAllowed = lockData.accessScheduleAllowed
            lock.moduleEnrollmentStatus = lockData.moduleEnrollmentStatus
            lock.moduleSerialNumber = lockData.moduleSerialNumber
            lock.doorPositionSensorID = lockData.doorPositionSensorID
            return lock
        }

        /**
         * Converts a lock status string from the JSON into a LockPosition.
         * @param status The JSON status, for example "locked" or "unlocked"
         * @return The matching LockPosition, or an Unknown position for any other value
         */
        fun parsePosition(status: String) : LockPosition {
            // Matching is exact and case-sensitive, so "Locked" becomes Unknown("Locked"). The raw
            // string is kept inside Unknown so unrecognised values are not lost.
            return when (status) {
                "locked" -> LockPosition.Locked
                "unlocked" -> LockPosition.Unlocked
                else -> LockPosition.Unknown(status)
            }
        }

        /**
         * Builds a Lock from the JSON keys read below, and only those. The id, type, keypad,
         * bridge and every other field keep their defaults. A missing key leaves its field null,
         * but a key holding JSON null still gets past the ?. check and reaches asString, which
         * Gson rejects with an exception.
         */
        internal fun fromJson(lockJson: JsonObject) : Lock {
            val lock = Lock()

            lock.name = lockJson.get("LockName")?.asString
            lock.macAddress = lockJson.get("macAddress")?.asString
            lock.houseId = lockJson.get("HouseID")?.asString
            lock.houseName = lockJson.get("HouseName")?.asString
            lock.serial = lockJson.get("SerialNumber")?.asString


            // Lock status
            lockJson.get("LockStatus")?.asJsonObject?.let { ls ->
                lock.statusDetails = LockStatusDetails()

                // statusDetails is created whenever LockStatus is present, so a status object
                // without "status" keeps the default position rather than Unknown. LockStatus must
                // be a JSON object, or asJsonObject throws.
                ls.get("status")?.let { lock.statusDetails?.status = parsePosition(ls.get("status").asString) }
                // The dateTime string is read as UTC. When it is absent, statusDateTime is set to
                // null.
                lock.statusDetails?.statusDateTime = ls.get("dateTime")?.asString?.let { it.parseAsJodaTimeUTC() }
            }

            // Lock users
            lockJson.get("users")?.let {
                // The "users" value must be a JSON object rather than an array, because
                // asJsonObject throws on any other element type.
                lock.users = User.usersFromJson(lockJson.get("users").asJsonObject)
            }

            // Firmware version
            lockJson.get("currentFirmwareVersion")?.let { firmwareVersion ->
                lock.firmwareVersions = mapOf("currentFirmwareVersion" to firmwareVersion.asString)
            }

            // The firmware map holds at most the single "currentFirmwareVersion" entry, and it
            // replaces any earlier map. The deprecated firmwareVersion field is never written
            // here.
            return lock
        }
    }
}
