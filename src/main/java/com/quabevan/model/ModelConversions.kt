/*
 * Converts network response bodies into the app's model objects for bridges, keypads, credentials,
 * locks, users and invitations, as Kotlin extension functions with no shared state.
 * GetLockResponseBody.asLock is the widest entry point: it calls most of the other converters here
 * for its nested parts, so data flows from the lock response down into bridge, keypad, credential,
 * offline key, user and invitation conversions. Missing optional values are mostly replaced with
 * defaults such as -1, false, empty strings or empty collections. A few required values instead
 * throw, and any such throw aborts the whole enclosing conversion. Timestamp strings go through
 * parseAsJodaTimeUTC, and a null timestamp stays null.
 */
package com.quabevan.model

import com.quabevan.Log
import com.quabevan.ble.supporting.OfflineKey
import com.quabevan.ble.supporting.OfflineKeys
import com.quabevan.model.credentials.Credential
import com.quabevan.model.credentials.DeviceAccessCredential
import com.quabevan.model.data.bridge.BridgeLockConnection
import com.quabevan.model.data.bridge.BridgeStatus
import com.quabevan.model.data.capabilities.KeypadCapabilities
import com.quabevan.model.data.capabilities.KeypadCapabilitiesResponse
import com.quabevan.model.data.credentials.CredentialData
import com.quabevan.model.data.keypad.Cypher
import com.quabevan.model.data.lock.BatteryInfo
import com.quabevan.model.data.lock.BatteryWarningPopup
import com.quabevan.model.data.lock.GeofenceLimits
import com.quabevan.model.data.lock.GeofenceLimitsEntry
import com.quabevan.model.data.lock.HostLockInfo
import com.quabevan.model.data.lock.Invitation
import com.quabevan.model.data.lock.KeypadInformation
import com.quabevan.model.data.lock.LockStatusDetails
import com.quabevan.model.supporting.credentials.schedule.AccessSchedule
import com.quabevan.model.supporting.credentials.schedule.Rule
import com.quabevan.model.supporting.credentials.schedule.ScheduleType
import com.quabevan.model.supporting.position.LockPosition
import com.quabevan.network.model.bridge.BasicLockConnectionInformation
import com.quabevan.network.model.bridge.GetBridgeResponseBody
import com.quabevan.network.model.keypad.CypherData
import com.quabevan.network.model.keypad.GetKeypadResponseBody
import com.quabevan.network.model.lock.BasicKeypadInformation
import com.quabevan.network.model.lock.BasicUserInformation
import com.quabevan.network.model.lock.BatteryInfoData
import com.quabevan.network.model.lock.BatteryWarningPopupData
import com.quabevan.network.model.lock.GeofenceLimitsData
import com.quabevan.network.model.lock.GeofenceLimitsEntryData
import com.quabevan.network.model.lock.GetLockResponseBody
import com.quabevan.network.model.lock.HostLockInfoData
import com.quabevan.network.model.lock.InvitationData
import com.quabevan.network.model.lock.LockStatus
import com.quabevan.network.model.lock.OfflineKeyData
import com.quabevan.util.parseAsJodaTimeUTC

import java.net.URL
import java.util.Locale

import org.json.JSONObject

//region Bridge
fun BasicLockConnectionInformation.toBridgeLockConnection() =
    BridgeLockConnection(
        connectionId = id,
        lockId = lockId,
        lockMacAddress = lockMacAddress
    )

/**
 * The receiver is written with its full package name because the model BridgeStatus it returns is
 * imported under the same simple name.
 */
fun com.quabevan.network.model.bridge.BridgeStatus.asModel() =
    BridgeStatus(
        currentState = currentState,
        updatedAt = updatedAt?.parseAsJodaTimeUTC(),
        lastOnlineAt = lastOnlineAt?.parseAsJodaTimeUTC(),
        lastOfflineAt = lastOfflineAt?.parseAsJodaTimeUTC()
    )

/**
 * Renames manufacturerId to mfgBridgeId and operative to isOperative. A null locks list stays null
 * rather than becoming empty. asLock calls this for the lock's connected bridge.
 */
fun GetBridgeResponseBody.toBridge() =
    Bridge(
        id = id,
        mfgBridgeId = manufacturerId,
        deviceModel = deviceModel,
        isOperative = operative,
        firmwareVersion = firmwareVersion,
        supportsHyperBridge = supportsHyperBridge,
        locks = locks?.map { it.toBridgeLockConnection() },
        status = status?.asModel(),
        appId = appId,
        wifiMacAddress = wifiMacAddress,
        bridgeAuthenticationToken = bridgeAuthenticationToken,
        createdAt = createdAt?.parseAsJodaTimeUTC(),
        updatedAt = updatedAt?.parseAsJodaTimeUTC()
    )
//endregion

//region Keypad
fun CypherData.asCypher() = Cypher(low, high)

/**
 * id, serialNumber and lockId are forced with !!, so a response missing any of them throws
 * NullPointerException. Missing text fields become empty strings, and a missing raw battery level
 * becomes -1.
 */
fun GetKeypadResponseBody.asKeypad() =
    Keypad(
        id = id!!,
        serialNumber = serialNumber!!,
        lockId = lockId!!,
        appBrand = appBrand.orEmpty(),
        appId = appId.orEmpty(),
        created = created?.parseAsJodaTimeUTC(),
        updated = updated?.parseAsJodaTimeUTC(),
        cypher = cypher?.asCypher(),
        firmwareVersion = firmwareVersion.orEmpty(),
        interpretedBatteryLevel = interpretedBatteryLevel,
        rawBatteryLevel = rawBatteryLevel ?: -1
    )
//endregion
fun KeypadCapabilitiesResponse.asCapabilities() =
    KeypadCapabilities(
        supportsPinCodes = supportsPinCodes ?: false,
        supportsKeyTags = supportsKeyTags ?: false,
        supportsFingerprintCredential = supportsFingerprintCredential ?: false,
        rawPinLengthMin = pinLengthMin ?: -1,
        rawPinLengthMax = pinLengthMax ?: -1,
        usesSlots = usesSlots ?: false,
        isStandAlone = isStandAlone ?: false,
        settingsVersion = settingsVersion.orEmpty(),
        alexaModelName = alexaModelName,
        supportsDoorbellButtonPush = supportsDoorbellButtonPush ?: false,
        otaVersion = otaVersion ?: -1,
        supportsFirmwareDowngrade = supportsFirmwareDowngrade ?: false,
        attemptsAllowedUntilDisabled = attemptsAllowedUntilDisabled ?: -1
    )

//region DAC / Credential
fun CredentialData.toCredential(): Credential =
    DeviceAccessCredential(
        slot = slot ?: -1,
        pin = pin,
        id = id.orEmpty(),
        type = type,
        lockId = lockId.orEmpty(),
        userId = userId.orEmpty(),
        firstName = firstName.orEmpty(),
        lastName = lastName.orEmpty(),
        state = state,
        accessSchedule = accessType?.let {
            // A null accessType falls through the elvis below to AccessSchedule.ALWAYS. A type
            // equal to ScheduleType.Always.value reuses that same constant. Any other type builds
            // a schedule from accessTimes and accessRecurrence. A missing unverified flag counts
            // as true, while other missing flags count as false.
            when (it) {
                ScheduleType.Always.value -> AccessSchedule.ALWAYS
                else -> AccessSchedule(it, accessTimes, accessRecurrence, null)
            }
        } ?: AccessSchedule.ALWAYS,
        createdAt = createdAt,
        updatedAt = updatedAt,
        loadedDate = loadedDate,
        unverified = unverified ?: true,
        hasRFID2FACode = hasRFID2FACode ?: false
    )

/**
 * mapValues keeps each credential state key and converts every entry of its list; asLock uses the
 * result as entryCodes.
 */
fun Map<Credential.State, List<CredentialData>>.asCredentialMapModel() =
    mapValues { it.value.map(CredentialData::toCredential) }
//endregion

//region Lock
fun BatteryWarningPopupData.toBatteryWarningPopup() =
    BatteryWarningPopup(
        state = state?.toLowerCase(Locale.ROOT).let {
            // The state is lowercased with Locale.ROOT, so "LOW" and "Low" both give LOW. Because
            // the call is let rather than ?.let, a null state still reaches the when, and it gives
            // NONE like every other value.
            when (it) {
                "low" -> BatteryWarningPopup.State.LOW
                else -> BatteryWarningPopup.State.NONE
            }
        },
        title = title,
        message = message
    )

fun BatteryInfoData.toBatteryInfo() =
    BatteryInfo(
        level = level,
        warningState = warningState,
        infoUpdated = infoUpdated?.parseAsJodaTimeUTC(),
        lastChanged = lastChanged?.parseAsJodaTimeUTC(),
        latestVoltage = latestVoltage
    )

fun HostLockInfoData.toHostLockInfo() =
    HostLockInfo(
        productId = productId,
        productTypeId = productTypeId,
        manufacturer = manufacturer,
        serialNumber = serialNumber
    )

/**
 * Missing userId or slot throws IllegalArgumentException; the slot message includes the user id.
 * The exception is not caught here, in toOfflineKeys or in asLock, so one bad key fails the whole
 * lock conversion.
 */
fun OfflineKeyData.toOfflineKey() =
    OfflineKey(
        UserID = userId ?: throw IllegalArgumentException("The offline key data has no user id"),
        slot = slot
            ?: throw IllegalArgumentException("The offline key data has no slot (User=${this.userId})"),
        key = key,
        created = created?.parseAsJodaTimeUTC(),
        loaded = loaded?.parseAsJodaTimeUTC()
    )

/**
 * Only the four named keys are read; any other key is ignored, and a missing key gives an empty
 * list.
 */
fun Map<String, List<OfflineKeyData>>.toOfflineKeys() =
    OfflineKeys(
        created = this["created"]?.map { it.toOfflineKey() } ?: emptyList(),
        loaded = this["loaded"]?.map { it.toOfflineKey() } ?: emptyList(),
        deleted = this["deleted"]?.map { it.toOfflineKey() } ?: emptyList(),
        createdhk = this["createdhk"]?.map { it.toOfflineKey() } ?: emptyList()
    )

fun BasicKeypadInformation.toKeypadInformation() =
    KeypadInformation(
        id = id,
        serialNumber = serialNumber,
        lockId = lockId,
        firmwareVersion = firmwareVersion,
        interpretedBatteryLevel = interpretedBatteryLevel,
        rawBatteryLevel = rawBatteryLevel
    )

/**
 * The populated details object is returned as the value of let.
 */
fun LockStatus.toLockStatusDetails() =
    LockStatusDetails().let {
        // valueOf needs status to match a LockPosition constant name exactly; a value such as
        // "unknown" throws IllegalArgumentException.
        it.status = LockPosition.valueOf(status)
        // The raw string is kept next to the parsed time set on the following line.
        it.dateTime = dateTime
        it.statusDateTime = dateTime?.parseAsJodaTimeUTC()
        it.isLockStatusChanged = isLockStatusChanged ?: false
        it.isValid = valid ?: false
        it.doorState = doorState
        it
    }

/**
 * Missing limits become -1. The accuracy multiplier defaults to 1f, so scaling an accuracy by it
 * leaves the accuracy unchanged.
 */
fun GeofenceLimitsEntryData.toGeofenceLimitsEntry() =
    GeofenceLimitsEntry(
        maximumGeofence = maximumGeofence ?: -1,
        minimumGeofence = minimumGeofence ?: -1,
        debounceInterval = debounceInterval ?: -1,
        gpsAccuracyMultiplier = gpsAccuracyMultiplier ?: 1f,
        minimumGpsAccuracyRequired = minimumGpsAccuracyRequired ?: -1
    )

/**
 * Only the iOS limits are carried into the model.
 */
fun GeofenceLimitsData.toGeofenceLimits() =
    GeofenceLimits(ios = iosLimits?.toGeofenceLimitsEntry())

fun BasicUserInformation.toUser(userId: String) =
    User().apply {
        // The id comes from the caller, which in toUserList is the map key, not from the body.
        id = userId
        firstName = this@toUser.firstName
        lastName = this@toUser.lastName
        // A url that is not well formed leaves userPicture null.
        userPicture = this@toUser.imageInfo?.get("original")?.url?.let { runCatching { URL(it) }.getOrNull() }
        // valueOf throws IllegalArgumentException for a user type that is not a constant name.
        userType = this@toUser.userType?.let { User.UserType.valueOf(it) }
        // Identifiers are "kind:value" pairs; only phone and email are used
        this@toUser.identifiers?.forEach { identifier ->
            val tokens = identifier.split(":")
            // The split is on every colon, so "email:a:b" gives three tokens and the whole
            // identifier is skipped, while "phone:555" gives two.
            if (tokens.size != 2) {
                Log.w(
                    "ModelConversions",
                    "The identifier, denoted be string '$identifier', has too many or too few tokens.  Skipping."
                )
                return@forEach
            }
            // Other kinds with two tokens are ignored silently. If several identifiers share a
            // kind, the last one wins.
            when (tokens[0]) {
                "phone" -> phone = tokens[1]
                "email" -> email = tokens[1]
            }
        }
        // A null rules list becomes an empty list.
        ruleIDs = this@toUser.rules ?: listOf()
    }

/**
 * Each map key becomes that user's id, and the list follows the map's iteration order.
 */
fun Map<String, BasicUserInformation>.toUserList() =
    map { entry ->
        entry.value.toUser(entry.key)
    }.toList()

fun InvitationData.toInvitation() =
    Invitation(
        invitationId = invitationId,
        identifier = identifier,
        deviceId = deviceId,
        deviceType = deviceType,
        rule = rule,
        type = type,
        dateCreated = dateCreated,
        callingUserId = callingUserId,
        name = name,
        createdAt = createdAt?.parseAsJodaTimeUTC(),
        updatedAt = updatedAt?.parseAsJodaTimeUTC()
    )

fun List<InvitationData>.toInvitationList() =
    map {
        it.toInvitation()
    }

/**
 * Returns a new Lock filled field by field from the response. Nested converters here may throw for
 * a bad lock status, user type or offline key.
 */
fun GetLockResponseBody.asLock() =
    Lock().apply {
        // A missing battery level becomes -1.0.
        battery = this@asLock.battery ?: -1.0
        batteryWarningPopup = this@asLock.batteryWarningPopup?.toBatteryWarningPopup()
        batteryInfo = batteryInfoData?.toBatteryInfo()
        // Comparing with == true turns a null flag into false; the other boolean flags below do
        // the same.
        calibrated = this@asLock.calibrated == true
        connectedBridge = this@asLock.connectedBridge?.toBridge()
        connectedKeypad = this@asLock.connectedKeypad?.toKeypadInformation()
        created = this@asLock.created?.parseAsJodaTimeUTC()
        doorAjarTiming = this@asLock.doorAjarTiming
        // The firmware map is stored twice: serialized to a JSON string here, and kept as a map on
        // the next line, with an empty map when missing.
        firmwareVersion = this@asLock.firmware?.let { JSONObject(it).toString() }
        firmwareVersions = this@asLock.firmware ?: mapOf()
        geofenceLimits = this@asLock.geofenceLimits?.toGeofenceLimits()
        hostLockInfo = this@asLock.hostLockInfo?.toHostLockInfo()
        hostHardwareId = this@asLock.hostHardwareId
        homeKitSetupPayload = this@asLock.homeKitSetupPayload
        houseId = this@asLock.houseId
        houseName = this@asLock.houseName
        // Missing invitations give an empty list, whereas missing users at the end stay null.
        invitations = this@asLock.invitations?.toInvitationList() ?: listOf()
        isGalileo = this@asLock.isGalileo == true
        isHomeKitEnabled = this@asLock.isHomeKitEnabled == true
        isZWaveEnabled = this@asLock.isZWaveEnabled == true
        id = this@asLock.lockId
        name = this@asLock.lockName
        // A missing lockStatus leaves statusDetails null, while a bad status string throws inside
        // toLockStatusDetails.
        statusDetails = this@asLock.lockStatus?.toLockStatusDetails()
        macAddress = this@asLock.macAddress
        messagingProtocol = this@asLock.messagingProtocol
        messagingUrl = this@asLock.messagingUrl
        // Throws if any offline key lacks a user id or slot.
        offlineKeys = this@asLock.offlineKeys?.toOfflineKeys()
        parametersToSet = this@asLock.parametersToSet ?: mapOf()
        entryCodes = this@asLock.pins?.asCredentialMapModel() ?: mapOf()
        pubsubChannel = this@asLock.pubsubChannel
        remoteOperateSecret = this@asLock.remoteOperateSecret
        // Each rule is converted by Rule.fromOtherSchedule and then given its map key as id, so
        // the key and the rule's id always match in the result.
        ruleHash = this@asLock.ruleHash?.map { entry ->
            var rule = Rule.fromOtherSchedule(entry.value)
            rule.id = entry.key
            return@map entry.key to rule
        }?.toMap() ?: mapOf()
        serial = this@asLock.serialNumber
        sku = this@asLock.sku
        supportsEntryCodes = this@asLock.supportsEntryCodes == true
        timezone = this@asLock.timezone
        // A missing type becomes -1.
        type = this@asLock.type ?: -1
        updated = this@asLock.updated?.parseAsJodaTimeUTC()
        users = this@asLock.users?.toUserList()
    }
//endregion
