/*
 * Domain model of an Eagle camera, built either from a network DoorbellDto or from a stored
 * DoorbellData, which copies identity, house, lock, users, invitations, settings and telemetry
 * into mostly privately set fields. The camera type is never stored: cameraType, icon,
 * modelNumber, feature checks and telemetry parsing all derive it from the second character of the
 * serial number. Owners live in a map keyed by user ID and invitations in a set of UserInfo, and
 * the user and permission helpers read both. The DataStreamChannel side exposes the messaging
 * protocol, URL and pub/sub channel, and equality depends on the device id alone.
 */
package com.brabefen.luna.model.doorbell

import android.text.TextUtils
import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.cameras.settings.dto.EagleTelemetryDto
import com.brabefen.luna.cameras.settings.dto.toEagleSettings
import com.brabefen.luna.cameras.settings.dto.toEagleTelemetry
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.Invitation
import com.brabefen.luna.model.User
import com.brabefen.luna.model.doorbell.dto.DoorbellDto
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.model.intermediary.DoorbellData
import com.brabefen.luna.network.dataStream.DataStreamChannel
import com.brabefen.luna.system.videostream.DoorbellStreamServices
import com.brabefen.luna.utils.BrabeFenUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.pelnetro.design.theme.Icons
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.unbescape.html.HtmlEscape
import java.util.UUID

/**
 * True for the three Eagle types and false for Unknown, so any serial whose second digit is not 4,
 * 5 or 6 yields false.
 */
fun Doorbell.CameraType.isEagle(): Boolean =
    when (this) {
        Doorbell.CameraType.EagleOutdoor,
        Doorbell.CameraType.EagleIndoor,
        Doorbell.CameraType.EagleDoorbell,
        -> true
        else -> false
    }

@Suppress("MemberVisibilityCanBePrivate", "RedundantSuspendModifier")
class Doorbell : AAEDevice, DataStreamChannel {

    enum class CameraFeature {
        SIREN
    }

    enum class CameraType {
        Unknown,
        EagleDoorbell,
        EagleIndoor,
        EagleOutdoor;

        companion object {
            /**
             * The numeric value of the serial's second character decides the type: 4 is
             * EagleIndoor, 5 is EagleOutdoor and 6 is EagleDoorbell. For example, serial "x5"
             * gives EagleOutdoor.
             */
            fun fromSerialNumber(serialNumber: String): CameraType {
                // serialNumber must have at least two characters. Character.getNumericValue
                // returns -1 for a character with no numeric value, which lands in the Unknown
                // branch.
                return when (Character.getNumericValue(serialNumber[1])) {
                    4 -> {
                        EagleIndoor
                    }
                    5 -> {
                        EagleOutdoor
                    }
                    6 -> {
                        EagleDoorbell
                    }
                    else -> {
                        // Unrecognised digits are logged on each call and mapped to Unknown
                        // instead of failing.
                        LOG.error("Doorbell type must be handled, but $serialNumber (${Character.getNumericValue(serialNumber[1])}) is not")
                        Unknown
                    }
                }
            }
        }
    }

    /**
     * Latest snapshot of the camera. Gson fills url and timestamp from the secure_url and
     * created_at keys, while height and width default to 0.
     */
    data class RecentImage(
        @SerializedName("secure_url") val url: String? = null,
        @SerializedName("created_at") val timestamp: String? = null,
        var height: Int = 0,
        var width: Int = 0
    )

    @Deprecated("Onboarding should really use another object than an empty doorbell for setup")
    constructor(serialNumber: String): super() {
        this.serialNumber = serialNumber
    }
    /**
     * Builds the device from the network response. users and recentImage fall back to empty values
     * so later reads don't see null, and the name is HTML-unescaped before it is stored.
     */
    constructor(response: DoorbellDto): super() {
        users = response.users ?: mutableMapOf()
        houseID = response.HouseID
        houseName = response.HouseName
        locationName = response.locationName
        // serialNumber must be assigned before parseTelemetry runs below, because that call picks
        // the telemetry format from it.
        serialNumber = response.serialNumber
        firmwareVersion = response.firmwareVersion
        bridgeId = response.bridgeID
        rawName = HtmlEscape.unescapeHtml(response.name)
        lockId = response.LockID
        recentImage = response.recentImage ?: RecentImage()
        pubsubChannel = response.pubsubChannel
        mProtocol = DataStreamChannel.Protocol.fromString(response.messagingProtocol)
        mProtocolURL = response.messagingURL
        id = response.doorbellID
        kinesisChannelARN = response.kinesisChannelArn
        contentToken = response.contentToken

        // When fromJson returns null for the settings JSON, doorbellSettings stays null.
        val eagleSettingsDto = EagleSettingsDto.fromJson(response.settings)
        doorbellSettings = eagleSettingsDto?.toEagleSettings()
        unsupportedSettings = response.unsupportedSettings

        // Telemetry is parsed only when the response carries it; otherwise the field keeps its
        // null default.
        response.telemetry?.run {
            telemetry = parseTelemetry(serialNumber, this)
        }
        status = response.status
        // A missing invitations list becomes an empty set, and a present one is turned into
        // UserInfo entries by createInvitedUserSet.
        invitations = response.invitations?.let { createInvitedUserSet(it) } ?: emptySet()
    }

    /**
     * Only the three Eagle types have a telemetry format. For them, Gson maps the JSON onto
     * EagleTelemetryDto, which is then converted to the domain model; Unknown types return null.
     */
    private fun parseTelemetry(serialNumber: String, telemetry : JsonObject) : EagleTelemetry? {
        return when (CameraType.fromSerialNumber(serialNumber)) {
            CameraType.EagleDoorbell,
            CameraType.EagleIndoor,
            CameraType.EagleOutdoor -> {
                val dto = GsonSingleton.get().fromJson(telemetry, EagleTelemetryDto::class.java)
                dto.toEagleTelemetry()
            }
            else -> null
        }
    }

    /**
     * Builds the device from stored DoorbellData. Unlike the DTO constructor, owners and
     * invitations arrive as ID lists that are resolved against the local user database.
     */
    constructor(data: DoorbellData) : super() {
        id = data.doorbellID
        houseID = data.houseID
        houseName = data.houseName
        locationName = data.locationName
        serialNumber = data.serialNumber
        firmwareVersion = data.firmwareVersion
        bridgeId = data.bridgeID
        rawName = data.name
        lockId = data.lockID
        pubsubChannel = data.pubsubChannel
        mProtocol = DataStreamChannel.Protocol.fromString(data.pubsubProtocol)
        mProtocolURL = data.pubsubURL
        // Each owner ID maps to its stored user's info. When the database has no entry, it maps to
        // info from a User created from the ID alone, so every ID keeps an entry.
        users = data.userIDs.associateBy(
            { it },
            {
                val user = User.getFromDB(it)
                if (user != null) user.toUserInfo() else User(it).toUserInfo()
            }
        ).toMutableMap()
        val eagleSettingsDto = EagleSettingsDto.fromJson(data.settings)
        doorbellSettings = eagleSettingsDto?.toEagleSettings()

        // unsupportedSettings arrives here as JSON and is parsed into a list through a TypeToken,
        // so Gson keeps the generic element type.
        unsupportedSettings = GsonSingleton.get().fromJson(
            data.unsupportedSettings,
            object : TypeToken<List<DoorbellDto.UnsupportedSetting>>() {}
        )

        data.telemetry?.run {
            telemetry = parseTelemetry(serialNumber, this)
        }

        // Only the URL and timestamp are stored, so height and width stay at 0.
        recentImage = RecentImage(url = data.recentImageURL, timestamp = data.recentImageTimestamp)
        // Invite IDs with no matching user in the database are skipped, so the set can be smaller
        // than inviteIDs.
        invitations = HashSet<User.UserInfo>(data.inviteIDs.size).apply {
            for (id in data.inviteIDs) {
                val user = User.getFromDB(id)
                if (user != null) {
                    add(user.toUserInfo())
                }
            }
        }
        kinesisChannelARN = data.kinesisChannelARN
        status = data.status
        contentToken = data.contentToken
    }

    @Deprecated("this should really not be called this way, since it's doesn't necessarily\n      reflect the truth")
    fun disassociateLockForUiPurposes() {
        // Clearing lockId makes hasLock return false.
        lockId = null
    }

    @Deprecated("We should really not update domain object this way, but instead get it from db")
    fun update(other: Doorbell) {
        id = other.id ?: id
        houseID = other.houseID ?: houseID
        firmwareVersion = other.firmwareVersion ?: firmwareVersion
        bridgeId = other.bridgeId ?: bridgeId
        lockId = other.lockId
        // The name is unescaped again on copy, and getName unescapes it once more on read.
        rawName = HtmlEscape.unescapeHtml(other.rawName ?: rawName)
        recentImage = other.recentImage
        pubsubChannel = other.pubsubChannel ?: pubsubChannel
        mProtocol = other.mProtocol
        mProtocolURL = other.mProtocolURL
        users = other.users
        status = other.status ?: status
        doorbellSettings = other.doorbellSettings ?: doorbellSettings
        doorbellUserSettings = other.doorbellUserSettings ?: doorbellUserSettings
        telemetry = other.telemetry
        invitations = other.invitations
        unsupportedSettings = other.unsupportedSettings
        contentToken = other.contentToken
    }

    /**
     * Two instances are equal when their classes match exactly and their ids are equal, so two
     * doorbells with null ids count as equal. hashCode follows the same rule and gives 0 for a
     * null id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other == null || Doorbell::class.java != other.javaClass) return false

        other as Doorbell

        return id == other.id
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun getDeviceType(): AAEDeviceType {
        return AAEDeviceType.DOORBELL
    }

    /**
     * Builds a new User for every owner entry on each access; invitations are not included.
     */
    val allOwners: Set<User>
        get() {
            val owners = users.values
            val list = HashSet<User>(owners.count())
            for (userInfo in owners) {
                list.add(User(userInfo))
            }
            return list
        }

    /**
     * Returns null when the ID is not among the owners.
     */
    fun getUser(userID: String) = users[userID]?.let {
        User(it)
    }

    /**
     * Merges owners and invitations into one set, rebuilt on each access. A user found in the
     * database gets the email and phone from the stored info when those are non-empty; otherwise a
     * User is built from the info itself.
     */
    val allUsers: Set<User>
        get() {
            val list = HashSet<User>(users.size + invitations.size)
            if (users.isNotEmpty()) {
                for (userInfo in users.values) {
                    val user = User.getFromDB(userInfo.UserID)
                    if (user != null) {
                        if (!TextUtils.isEmpty(userInfo.email)) {
                            user.email = userInfo.email
                        }
                        if (!TextUtils.isEmpty(userInfo.phoneNo)) {
                            user.phoneNumber = userInfo.phoneNo
                        }
                        list.add(user)
                    } else {
                        list.add(User(userInfo))
                    }
                }
            }
            if (invitations.isNotEmpty()) {
                for (invite in invitations) {
                    // Invitations are looked up by databaseIdentifer rather than by UserID.
                    val user = User.getFromDB(invite.databaseIdentifer)
                    if (user != null) {
                        if (!TextUtils.isEmpty(invite.email)) {
                            user.email = invite.email
                        }
                        if (!TextUtils.isEmpty(invite.phoneNo)) {
                            user.phoneNumber = invite.phoneNo
                        }
                        list.add(user)
                    } else {
                        list.add(User(invite))
                    }
                }
            }
            return list
        }

    /**
     * Wraps every invitation in a User; owners are not included.
     */
    val allInvites: Set<User>
        get() {
            val list = HashSet<User>(invitations.size)
            for (p in invitations) {
                list.add(User(p))
            }
            return list
        }

    /**
     * Only the doorbell_call_status_online status counts as online, while isOnlineOrStandby also
     * accepts standby.
     */
    val isOnline: Boolean get() = status == "doorbell_call_status_online"
    val isOnlineOrStandby: Boolean get() = (status == "doorbell_call_status_online" || status == "standby")

    /**
     * True while lockId is set; disassociateLockForUiPurposes and update can clear it.
     */
    fun hasLock() = lockId != null

    /**
     *
     * @param user the user that own's this camera. Not just invited.
     */
    fun isOwner(user: User) = users.containsKey(user.userID)
    /**
     * Checks the owner keys first, then scans invitations by UserID. Returns false when neither
     * matches.
     */
    fun isOwnerOrInvited(userID: String): Boolean {
        if (users.containsKey(userID)) {
            return true
        }
        for (p in invitations) {
            if (userID == p.UserID) {
                return true
            }
        }
        return false
    }

    /**
     * Tries three identities in turn: the user's ID, each identifier in their UserInfo, and its
     * databaseIdentifer. A null at any step counts as no match, and any hit returns true.
     */
    fun isOwnerOrInvited(user : User) : Boolean {
        val idMatch = user.userID?.let{ id -> isOwnerOrInvited(id) } ?: false
        val phoneMatch = user.toUserInfo()
            .identifiers
            ?.any { isOwnerOrInvited(it) } ?: false
        val userInfoMatch = user.toUserInfo()?.databaseIdentifer?.let{ id ->
            isOwnerOrInvited(id)
        } ?: false
        return idMatch || phoneMatch || userInfoMatch
    }

    /**
     * Matches only by phone number against each invitation's phoneNo, so a user with no phone
     * number is never reported as invited.
     */
    fun isInvited(user: User) = user.phoneNumber?.let { phone ->
        for (p in invitations) {
            if (phone == p.phoneNo) {
                return true
            }
        }
        return false
    } ?: false

    /**
     * Only EagleOutdoor has a feature entry, the siren; other types have none.
     */
    private val featureSet: Map<CameraType, Set<CameraFeature>> = mapOf(
        CameraType.EagleOutdoor to setOf(CameraFeature.SIREN)
    )

    /**
     * The icon follows cameraType, with a question mark icon for Unknown.
     */
    val icon : Icons get() {
        return when (cameraType) {
            CameraType.EagleDoorbell -> Icons.DEVICE_CAMERA_DOORBELL
            CameraType.EagleIndoor -> Icons.DEVICE_CAMERA_INDOOR
            CameraType.EagleOutdoor -> Icons.DEVICE_CAMERA_OUTDOOR
            else -> Icons.QUESTION_MARK_CIRCLE
        }
    }

    override fun getID(): String? {
        return id
    }

    override fun setID(id: String) {
        this.id = id
    }

    override val protocol: DataStreamChannel.Protocol
        get() = mProtocol
    override val protocolURL: String?
        get() = mProtocolURL
    /**
     * Requires pubsubChannel to be set; a null channel throws NullPointerException here.
     */
    override val channel: String
        get() = pubsubChannel!!

    /**
     * For example, an EagleIndoor has no featureSet entry, so SIREN gives false, while an
     * EagleOutdoor gives true.
     */
    fun supportsFeature(cameraFeature: CameraFeature) : Boolean {
        return featureSet[cameraType]?.contains(cameraFeature) ?: false
    }
    /**
     * Recomputed from the serial on every access, so each read logs again for an unrecognised
     * serial.
     */
    val cameraType get() = CameraType.fromSerialNumber(serialNumber)

    var houseID : String? = null
        private set
    var houseName : String? = null
        private set
    var locationName : String? = null
        private set
    var firmwareVersion : String? = null
        private set
    var bridgeId : String? = null
        private set
    var lockId : String? = null
        private set
    var kinesisChannelARN : String? = null
        private set
    /**
     * Starts as an empty RecentImage so callers can read it without null checks.
     */
    var recentImage = RecentImage()
    var contentToken: String? = null


    var doorbellSettings: EagleSettings? = null
        private set
    var unsupportedSettings: List<DoorbellDto.UnsupportedSetting>? = null
        private set

    var telemetry: EagleTelemetry? = null
        private set

    @DoorbellStreamServices.DoorbellStatus
    var status: String? = null
        private set
    private var doorbellUserSettings: DoorbellUserSettings? = null
    private var rawName: String? = null
    private val serialNumber: String
    private var pubsubChannel: String? = null
    private var mProtocolURL: String? = null
    /**
     * Defaults to PUBNUB until a constructor sets it from the reported protocol string.
     */
    private var mProtocol: DataStreamChannel.Protocol = DataStreamChannel.Protocol.PUBNUB
    private var id: String? = null

    override fun getSerial(): String {
        return this.serialNumber
    }

    @Deprecated("Set serial on a doorbell should not be used - it's set in constructor")
    override fun setSerial(serial: String) {
        // Always throws, because the serial is fixed once a constructor sets it.
        throw IllegalStateException("Set serial on a doorbell should not be used - it's set in constructor")
    }

    /**
     * Owner info keyed by user ID; isOwner and isOwnerOrInvited check these keys.
     */
    private var users: MutableMap<String, User.UserInfo> = emptyMap<String, User.UserInfo>().toMutableMap()
    private var invitations: Set<User.UserInfo> = emptySet()

    /**
     * Unescapes the stored name on every read. If unescaping throws, the error is logged and the
     * raw name is returned.
     */
    override fun getName(): String {
        var s: String
        try {
            s = HtmlEscape.unescapeHtml(rawName)
        } catch (e: Exception) {
            LOG.error("Error unescaping Doorbell Name for {}", this, e)
            s = rawName!!
        }
        return s
    }

    override fun setName(name: String?) {
        rawName = name
    }

    /**
     * Lazy, so the model number is computed once from cameraType on first access. Non-Eagle types
     * log a warning and get an empty string.
     */
    val modelNumber: String by lazy {
        when (cameraType) {
            CameraType.EagleDoorbell -> "SV-VDB-1A-V1"
            CameraType.EagleIndoor -> "SV-IC-1A-V1"
            CameraType.EagleOutdoor -> "SV-OC-1A-V1"
            else -> {
                LOG.warn("Getting modelNumber for a non Eagle device")
                ""
            }
        }
    }

    /**
     * Multi-line summary for logs; telemetry values print as null when no telemetry was parsed.
     */
    override fun toString(): String {
        return """
            Name: $rawName,
            Serial: ${getSerial()},
            HouseId: $houseID,
            HouseName: $houseName,
            LockID: $lockId,
            Telemetry: [
                batterySoc: ${telemetry?.batterySoc},
                wifiSignal: ${telemetry?.wifiSignal},
                wifiFreq: ${telemetry?.wifiFrequency},
                bssid: ${telemetry?.bssId},
                bssidManufacturer: ${telemetry?.bssidManufacturer}
            ]
            status: $status
            recentImage: $recentImage
        """.trimIndent()
    }

    companion object {
        const val DOORBELL_EXTRA = "com.brabefen.luna.extras.doorbell"
        private val LOG : Logger = LoggerFactory.getLogger(Doorbell::class.java)

        /**
         * Turns server invitations into UserInfo entries holding the phone number and name. The
         * name is split with BrabeFenUtils.PATTERN_SPACE: with two or more parts, the first
         * becomes FirstName, the second becomes LastName and any further parts are dropped. A
         * single part is used whole as FirstName, and an empty list gives an empty set.
         */
        private fun createInvitedUserSet(invitationArray: List<Invitation>): Set<User.UserInfo> {
            return if (invitationArray.isNotEmpty()) {
                val list = HashSet<User.UserInfo>(invitationArray.size)

                for (invite in invitationArray) {
                    val userInvite = User.UserInfo().apply {
                        PhoneNo = invite.phoneNumber
                    }
                    if (!TextUtils.isEmpty(invite.Name)) {
                        val arr = BrabeFenUtils.PATTERN_SPACE.split(invite.Name)
                        if (arr.size > 1) {
                            userInvite.FirstName = arr[0]
                            userInvite.LastName = arr[1]
                        } else {
                            userInvite.FirstName = invite.Name
                        }
                    }
                    list.add(userInvite)
                }
                list
            } else {
                emptySet()
            }
        }

        /**
         * Builds a sample doorbell through the DTO constructor, so it goes through the same
         * parsing as real responses.
         */
        fun createMockDoorbell(
            type: CameraType = CameraType.EagleIndoor,
            name: String = "My Camera",
            houseName: String = "House of the smurf",
            eagleSettingsDto: EagleSettingsDto? = null,
            status: String = "doorbell_call_status_online",
        ) : Doorbell {
            // The second character of each serial is chosen so fromSerialNumber maps it back to
            // the requested type. For example, EagleIndoor gets "x4", whose digit 4 yields
            // EagleIndoor.
            val serial = when (type) {
                CameraType.Unknown -> ""
                CameraType.EagleDoorbell -> "x6"
                CameraType.EagleIndoor -> "x4"
                CameraType.EagleOutdoor -> "x5"
            }
            // A random UUID gives each mock its own id, and equals compares only ids.
            val deviceID = UUID.randomUUID().toString()

            // A supplied EagleSettingsDto is serialized to a JSON tree; otherwise a fixed default
            // settings object is parsed.
            val settings = eagleSettingsDto?.let { GsonSingleton.get().toJsonTree(eagleSettingsDto).asJsonObject } ?: JsonParser.parseString("""{
                "device": {
                    "enabled": true,
                    "speakerVolume": 5,
                    "brightness": "medium",
                    "statusLEDEnabled": "normal"
                },
                "motionDetection": {
                    "enabled": true,
                    "human": false,
                    "pet": false,
                    "package": false,
                    "vehicle": false,
                    "sensitivity": "medium",
                    "endRecordingOnNoMotion": false
                },
                "video": {
                    "rotate180": false,
                    "motionRetriggerTime": 0,
                    "videoStreamingQuality": "high",
                    "clipLength": 10,
                    "recordSound": true,
                    "watermark": "time_logo",
                    "nightVisionEnabled": true,
                    "nightVisionColored": false,
                    "nightVisionInfraredLED": true,
                    "whiteLEDEnabled": false
                },
                "buttonpush_notifications": true,
                "motion_notifications": true,
                "notify_when_offline": false,
                "buttonpush_notifications_partners": false,
                "detectionZones": {
                    "resolution": [
                        9,
                        13
                    ],
                    "zones": []
                },
                "privacyZones": {
                    "resolution": [
                        9,
                        13
                    ],
                    "zones": []
                },
                "motion_notifications": true,
                "notify_when_offline": false,
                "notification_mode": "normal"
    }""").asJsonObject
            // Telemetry comes from EagleTelemetryDto.validDummyData, so parseTelemetry has data to
            // map.
            val telemetry = JsonParser.parseString(EagleTelemetryDto.validDummyData).asJsonObject
            val recentImage = RecentImage(timestamp = "2023-01-27T16:34:13.142Z")

            // This JSON list is parsed as unsupported settings below and passed to the DTO as
            // unsupportedSettings.
            val invitations = """
                        [ 
                        {"key":"motionDetection.pet", "reason":"subscription_feature"}, 
                        {"key":"motionDetection.package", "reason":"subscription_feature"},
                        {"key":"motionDetection.vehicle", "reason":"subscription_feature"} 
                        ]
                        """
            val unsupportedSettings : List<DoorbellDto.UnsupportedSetting> = GsonSingleton.get().fromJson(invitations, object : TypeToken<List<DoorbellDto.UnsupportedSetting>>() {})

            val dto = DoorbellDto(serial,
                deviceID,
                "0.2.0-D4+20220921092448",
                name = name,
                settings = settings,
                HouseName = houseName,
                recentImage = recentImage,
                status = status,
                telemetry = telemetry,
                unsupportedSettings = unsupportedSettings
                )

            return Doorbell(dto)
        }
    }
}
