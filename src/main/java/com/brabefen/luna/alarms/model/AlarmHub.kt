/*
 * Models an alarm hub as an immutable, parcelable device record that also acts as a data-stream
 * channel. A hub can be built from a stored AlarmEntity, from a bare id, or through default(). The
 * first two fill every missing value from a fresh default() hub. The nested Status holds per-area
 * arm and alarm state lists, which getArmStateOfArea reads and withAreas trims along with the
 * areas list. Disarm modes and ethernet status are kept as strings holding enum names, while the
 * three volumes are parsed into AlarmDeviceVolume with OFF as the fallback.
 */
package com.brabefen.luna.alarms.model

import android.os.Parcelable

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.database.alarm.AlarmEntity
import com.brabefen.luna.network.dataStream.DataStreamChannel

import kotlinx.parcelize.Parcelize

import org.joda.time.DateTimeZone
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Overlapping values are passed up to AlarmDevice: deviceId serves as both ID and alarmId, name is
 * always empty, and deviceStatus is always AlarmDeviceStatus.default, whatever this hub's own
 * status holds. Being a data class it gets copy(), which withAreas relies on; the hand-written
 * equals and hashCode below replace the generated ones.
 */
@kotlinx.parcelize.Parcelize
data class AlarmHub(
    val deviceId: String,
    val deviceSerialNumber: String,
    val deviceLocation: String,
    val houseId: String,
    val areas: List<String>,
    val pubSubChannel: String,
    val timeZone: String,
    val rfJamDetection: Boolean,
    val rfSupervisoryEnabled: Boolean,
    val rfSupervisoryTime: Int,
    val rfKeypadQuickset: Boolean,
    val forceArm: Boolean,
    val keyFobDisarmMode: String,
    val keypadDisarmMode: String,
    val chimeVolume: AlarmDeviceVolume,
    val troubleVolume: AlarmDeviceVolume,
    val sirenVolume: AlarmDeviceVolume,
    val cellEnabled: Boolean,
    val whiteLedEnabled: Boolean,
    val daylightSavings: Boolean,
    val tamperEnabled: Boolean,
    val wifiEnabled: Boolean,
    val wifiPassword: Boolean,
    val wifiSsid: String,
    val wifiSecurityProtocol: String,
    val status: Status,
    val updatedAt: String
) : AlarmDevice(
    ID = deviceId,
    serial = deviceSerialNumber,
    name = "",
    deviceType = AAEDeviceType.ALARM_HUB,
    location = deviceLocation,
    alarmId = deviceId,
    areaIds = areas,
    deviceStatus = AlarmDeviceStatus.default
), Parcelable, DataStreamChannel {

    /**
     * Maps a stored row into a hub, and each null column falls back to the matching field of
     * default(), which builds a new hub on every call. forceArm, wifiPassword, status and
     * updatedAt are never read from the entity. A hub rebuilt from storage therefore always has an
     * empty Status with no area states and connected = false.
     */
    constructor(data: AlarmEntity) : this(
        deviceId = data.alarmId,
        deviceSerialNumber = data.serial ?: default().deviceSerialNumber,
        deviceLocation = data.location ?: default().deviceLocation,
        houseId = data.houseId ?: default().houseId,
        areas = data.areas ?: default().areas,
        pubSubChannel = data.pubsubChannel ?: default().pubSubChannel,
        timeZone = data.timeZone ?: default().timeZone,
        rfJamDetection = data.rfJamDetection ?: default().rfJamDetection,
        rfSupervisoryEnabled = data.rfSupervisoryEnabled ?: default().rfSupervisoryEnabled,
        rfSupervisoryTime = data.rfSupervisoryTime ?: default().rfSupervisoryTime,
        rfKeypadQuickset = data.rfKeypadQuickset ?: default().rfKeypadQuickset,
        forceArm = default().forceArm,
        keyFobDisarmMode = data.keyFobDisarmMode ?: default().keyFobDisarmMode,
        keypadDisarmMode = data.keypadDisarmMode ?: default().keypadDisarmMode,
        chimeVolume = try {
            // valueOf needs the exact constant name, case included. A null column becomes OFF. A
            // name with no matching constant throws IllegalArgumentException, which the catch also
            // turns into OFF, so a bad stored value never aborts construction.
            AlarmDeviceVolume.valueOf(data.chimeVolume ?: "OFF")
        } catch (ex: Exception) {
            AlarmDeviceVolume.OFF
        },
        troubleVolume = try {
            // Same null and unknown-name fallback to OFF as chimeVolume.
            AlarmDeviceVolume.valueOf(data.troubleVolume ?: "OFF")
        } catch (ex: Exception) {
            AlarmDeviceVolume.OFF
        },
        sirenVolume = try {
            // Same null and unknown-name fallback to OFF as chimeVolume.
            AlarmDeviceVolume.valueOf(data.sirenVolume ?: "OFF")
        } catch (ex: Exception) {
            AlarmDeviceVolume.OFF
        },
        cellEnabled = data.cellEnabled ?: default().cellEnabled,
        whiteLedEnabled = data.whiteLedEnabled ?: default().whiteLedEnabled,
        daylightSavings = data.daylightSavings ?: default().daylightSavings,
        tamperEnabled = data.tamperEnabled ?: default().tamperEnabled,
        wifiEnabled = data.wifiEnabled ?: default().wifiEnabled,
        wifiPassword = default().wifiPassword,
        wifiSsid = data.wifiSsid ?: default().wifiSsid,
        wifiSecurityProtocol = data.wifiSecurityProtocol ?: default().wifiSecurityProtocol,
        status = default().status,
        updatedAt = default().updatedAt
    )

    /**
     * Placeholder hub carrying only an id; every other value, updatedAt included, matches
     * default(), so the result equals default().copy(deviceId = id).
     */
    constructor(id: String): this(
        deviceId = id,
        deviceSerialNumber = default().deviceSerialNumber,
        deviceLocation = default().deviceLocation,
        houseId = default().houseId,
        areas = default().areas,
        pubSubChannel = default().pubSubChannel,
        timeZone = default().timeZone,
        rfJamDetection = default().rfJamDetection,
        rfSupervisoryEnabled = default().rfSupervisoryEnabled,
        rfSupervisoryTime = default().rfSupervisoryTime,
        rfKeypadQuickset = default().rfKeypadQuickset,
        forceArm = default().forceArm,
        keyFobDisarmMode = default().keyFobDisarmMode,
        keypadDisarmMode = default().keypadDisarmMode,
        chimeVolume = default().chimeVolume,
        troubleVolume = default().troubleVolume,
        sirenVolume = default().sirenVolume,
        cellEnabled = default().cellEnabled,
        whiteLedEnabled = default().whiteLedEnabled,
        daylightSavings = default().daylightSavings,
        tamperEnabled = default().tamperEnabled,
        wifiEnabled = default().wifiEnabled,
        wifiPassword = default().wifiPassword,
        wifiSsid = default().wifiSsid,
        wifiSecurityProtocol = default().wifiSecurityProtocol,
        status = default().status,
        updatedAt = ""
    )

    /**
     * The stream subscribes to pubSubChannel, which is an empty string on any hub built from
     * defaults.
     */
    override val channel: String
        get() = pubSubChannel

    /**
     * Always PubNub, and protocolURL is null, so no custom endpoint is supplied.
     */
    override val protocol: DataStreamChannel.Protocol
        get() = DataStreamChannel.Protocol.PUBNUB

    override val protocolURL: String?
        get() = null

    /**
     * Resolves timeZone again on every access. An empty string gives Joda's default zone, and a
     * known ID such as "Europe/London" gives that zone. An unrecognised ID makes forID throw
     * IllegalArgumentException, which is logged at debug level and also yields the default zone.
     */
    val timezoneData: DateTimeZone
        get() = try {
            if (timeZone.isNotEmpty()) DateTimeZone.forID(timeZone) else DateTimeZone.getDefault()
        } catch (e: IllegalArgumentException) {
            logger.debug("Unable to parse timeZone $timeZone")
            DateTimeZone.getDefault()
        }

    /**
     * Hashes only alarmId, which the superclass call fills from deviceId. equals requires equal
     * deviceId, so hubs it accepts give equal hashes, while differing snapshots of one hub share a
     * hash.
     */
    override fun hashCode(): Int {
        return alarmId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another AlarmHub can be equal; a plain AlarmDevice with the same id is not.
        if (other !is AlarmHub) {
            return false
        }

        // Compares every constructor property in turn, so a new property must be added here too,
        // or hubs differing only in it will compare equal.
        if (deviceId != other.deviceId) return false
        if (deviceSerialNumber != other.deviceSerialNumber) return false
        if (deviceLocation != other.deviceLocation) return false
        if (houseId != other.houseId) return false
        // List equality is order-sensitive, so the same areas in a different order make two hubs
        // unequal.
        if (areas != other.areas) return false
        if (pubSubChannel != other.pubSubChannel) return false
        if (timeZone != other.timeZone) return false
        if (rfJamDetection != other.rfJamDetection) return false
        if (rfSupervisoryEnabled != other.rfSupervisoryEnabled) return false
        if (rfSupervisoryTime != other.rfSupervisoryTime) return false
        if (rfKeypadQuickset != other.rfKeypadQuickset) return false
        if (forceArm != other.forceArm) return false
        if (keyFobDisarmMode != other.keyFobDisarmMode) return false
        if (keypadDisarmMode != other.keypadDisarmMode) return false
        if (chimeVolume != other.chimeVolume) return false
        if (troubleVolume != other.troubleVolume) return false
        if (sirenVolume != other.sirenVolume) return false
        if (cellEnabled != other.cellEnabled) return false
        if (whiteLedEnabled != other.whiteLedEnabled) return false
        if (daylightSavings != other.daylightSavings) return false
        if (tamperEnabled != other.tamperEnabled) return false
        if (wifiEnabled != other.wifiEnabled) return false
        if (wifiPassword != other.wifiPassword) return false
        if (wifiSsid != other.wifiSsid) return false
        if (wifiSecurityProtocol != other.wifiSecurityProtocol) return false
        // Status is a data class, so this compares every status field, including both area state
        // lists in order.
        if (status != other.status) return false
        if (updatedAt != other.updatedAt) return false

        return true
    }

    fun getArmStateOfArea(areaId: String): ArmState {
        // find returns the first entry for the area, so any later duplicates are ignored. An area
        // with no entry, such as any area of a default hub, reports UNINITIALISED.
        val areaStatus = this.status.areaArmState.find { it.areaId == areaId }

        return areaStatus?.state ?: ArmState.UNINITIALISED
    }

    /**
     * Returns a copy limited to the given areas, keeping only the arm and alarm states of those areas.
     */
    fun withAreas(areas: List<String>): AlarmHub {
        // Keeps only states whose areaId is in the new list, in their original order. Areas in the
        // new list that had no state get none added, so getArmStateOfArea reports UNINITIALISED
        // for them.
        val areaAlarmState = this.status.areaAlarmState.filter { it.areaId in areas }
        val areaArmState = this.status.areaArmState.filter { it.areaId in areas }
        // copy leaves every other field, including the rest of Status, unchanged, and the receiver
        // itself is not modified.
        return this.copy(
            areas = areas,
            status = this.status.copy(
                areaArmState = areaArmState,
                areaAlarmState = areaAlarmState
            )
        ).also {
            // Logs the resulting areas and both filtered state lists at info level for each call.
            logger.info("Updated area properties of ${it.id}\nNew areas value: ${it.areas}\nNew alarmState value: ${it.status.areaAlarmState}\nNew armState value: ${it.status.areaArmState}")
        }
    }

    companion object {
        /**
         * Shared by all instances, including the time zone fallback and withAreas logging.
         */
        val logger: Logger = LoggerFactory.getLogger(AlarmHub::class.java)

        /**
         * Baseline hub that serves as the fallback source for both secondary constructors;
         * serialNumber lets a caller seed only the serial. Every flag is false, numbers are 0 and
         * strings are empty. Battery starts at FAULT, ethernet at UNPLUGGED, and both disarm modes
         * at DISARM_ANYTIME, the last two stored as enum names.
         */
        fun default(serialNumber: String = ""): AlarmHub = AlarmHub(
            deviceId = "",
            deviceSerialNumber = serialNumber,
            deviceLocation = "",
            houseId = "",
            areas = emptyList(),
            pubSubChannel = "",
            timeZone = "",
            rfJamDetection = false,
            rfSupervisoryEnabled = false,
            rfSupervisoryTime = 0,
            rfKeypadQuickset = false,
            forceArm = false,
            keyFobDisarmMode = DisarmMode.DISARM_ANYTIME.name,
            keypadDisarmMode = DisarmMode.DISARM_ANYTIME.name,
            chimeVolume = AlarmDeviceVolume.OFF,
            troubleVolume = AlarmDeviceVolume.OFF,
            sirenVolume = AlarmDeviceVolume.OFF,
            cellEnabled = false,
            whiteLedEnabled = false,
            daylightSavings = false,
            tamperEnabled = false,
            wifiEnabled = false,
            wifiPassword = false,
            wifiSsid = "",
            wifiSecurityProtocol = "",
            status = Status(
                batteryCharge = 0,
                batteryStatus = Fault.FAULT,
                areaArmState = emptyList(),
                areaAlarmState = emptyList(),
                hubFirmwareVersion = "",
                ethernetStatus = EthernetStatus.ETHERNET_STATUS_UNPLUGGED.name,
                wifiStatus = "",
                wifiSignalLevel = 0,
                cellularConnectionStatus = "",
                cellularSignalLevel = 0,
                testModeEnabled = false,
                connected = false,
                rfJamming = false,
                lastBatteryStatusChangeDate = "",
                lastArmedStateChangeDate = "",
                lastAlarmStateChangeDate = "",
                firmwareUpdateInProgress = false,
                updatedAt = ""
            ),
            updatedAt = ""
        )

        const val YALE_ALARM_NAME = "ACME ALARM"

        /**
         * Each value equals its constant name, except REMOTE_ALARM, whose value is REMOTE.
         */
        const val FIRE_ALARM = "FIRE"
        const val SILENT_PANIC = "SILENT_PANIC"
        const val ALARM_HUB_TAMPER = "ALARM_HUB_TAMPER"
        const val PANIC = "PANIC"
        const val ALARM = "ALARM"
        const val REMOTE_ALARM = "REMOTE"
        const val FAILED_TO_ARM = "FAILED_TO_ARM"
        const val DEVICE_UPDATED = "DEVICE_UPDATED"
        const val NEW_DEVICE = "NEW_DEVICE"
        const val ARM_STATE_ARMED = "ARM_STATE_ARMED"
        const val ARM_STATE_PART_ARM = "ARM_STATE_PART_ARM"
        const val ARM_STATE_UNSET = "ARM_STATE_UNSET"
        const val DEVICE_ACTIVATED = "DEVICE_ACTIVATED"
        const val HUB_OFFLINE = "HUB_OFFLINE"
        const val HUB_ONLINE = "HUB_ONLINE"
        const val STATUS_MESSAGES = "STATUS_MESSAGES"
        const val UPDATE_ABORTED_BY_HUB = "UPDATE_ABORTED_BY_HUB"
        const val UPDATE_PROCESS_COMPLETED = "UPDATE_PROCESS_COMPLETED"
    }

    /**
     * keyFobDisarmMode and keypadDisarmMode hold these names as plain strings, so renaming a
     * constant changes the stored text.
     */
    @Parcelize
    enum class DisarmMode : Parcelable {
        DISARM_ANYTIME,
        DISARM_ENTRY_TIME,
        DISARM_FORBIDDEN
    }

    @Parcelize
    enum class WifiSecurityProtocol : Parcelable {
        WIFI_OPEN,
        WIFI_WPA2,
        WIFI_LEAP,
        WIFI_PEAP,
        WIFI_EAP_TLS
    }

    @Parcelize
    enum class WifiStatus : Parcelable {
        WIFI_STATUS_DISABLED,
        WIFI_STATUS_CONNECTED,
        WIFI_STATUS_CONNECTING
    }

    /**
     * Status.ethernetStatus holds one of these names as a plain string rather than the enum
     * itself.
     */
    @Parcelize
    enum class EthernetStatus : Parcelable {
        ETHERNET_STATUS_DISABLED,
        ETHERNET_STATUS_UNPLUGGED,
        ETHERNET_STATUS_CONNECTED,
        ETHERNET_STATUS_10BASET_HALF_DUPLEX,
        ETHERNET_STATUS_10BASET_FULL_DUPLEX,
        ETHERNET_STATUS_100BASET_HALF_DUPLEX,
        ETHERNET_STATUS_100BASET_FULL_DUPLEX
    }

    @Parcelize
    enum class CellularStatus : Parcelable {
        CELLULAR_STATUS_CONNECTED,
        CELLULAR_STATUS_DISABLED,
        CELLULAR_STATUS_CONFIGURED
    }

    /**
     * One entry per area in Status.areaArmState, matched by areaId; the two times and the target
     * state may be null.
     */
    @Parcelize
    data class AreaArmState(
        val areaId: String,
        val state: ArmState,
        val startTime: Long?,
        val exitTime: Long?,
        val targetArmState: ArmStateRequest?
    ) : Parcelable

    /**
     * One entry per area in Status.areaAlarmState, matched by areaId the same way withAreas
     * filters them; reason may be null.
     */
    @Parcelize
    data class AreaAlarmState(
        val areaId: String,
        val inAlarm: Boolean,
        val reason: String?
    ) : Parcelable

    enum class Role {
        OWNER, GUEST, UNKNOWN
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Pairs a signal level with a typed WifiStatus, whereas Status keeps wifiStatus as a plain
     * string.
     */
    @Parcelize
    data class WifiInfo(val signalLevel: Int, val status: WifiStatus) : Parcelable

    @kotlinx.parcelize.Parcelize
    data class AlarmSounds(
        val chime: AlarmDeviceVolume,
        val siren: AlarmDeviceVolume,
        val trouble: AlarmDeviceVolume
    ): Parcelable {
        /**
         * 0 declares that the parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * connected is nullable, unlike the other flags, although default() sets it to false. Both
     * area lists are replaced together by withAreas.
     */
    @kotlinx.parcelize.Parcelize
    data class Status(
        val batteryCharge: Int,
        val batteryStatus: Fault,
        val areaArmState: List<AreaArmState>,
        val areaAlarmState: List<AreaAlarmState>,
        val hubFirmwareVersion: String,
        val ethernetStatus: String,
        val wifiStatus: String,
        val wifiSignalLevel: Int,
        val cellularConnectionStatus: String,
        val cellularSignalLevel: Int,
        val testModeEnabled: Boolean,
        val connected: Boolean?,
        val rfJamming: Boolean,
        val lastBatteryStatusChangeDate: String,
        val lastArmedStateChangeDate: String,
        val lastAlarmStateChangeDate: String,
        val firmwareUpdateInProgress: Boolean,
        val updatedAt: String
    ) : Parcelable

    /**
     * Type of Status.batteryStatus; default() starts a hub at FAULT.
     */
    @Parcelize
    enum class Fault : Parcelable {
        OK,
        LOW,
        FAULT,
        DISCONNECT
    }
}
