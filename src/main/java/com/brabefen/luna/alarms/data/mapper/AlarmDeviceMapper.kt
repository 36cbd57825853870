/*
 * Converts alarm-system data between network DTOs and the app's model types, using extension
 * functions that each build a new object from the receiver. When a DTO is read, null fields get
 * neutral defaults (empty strings, false, 0, empty lists, AlarmDeviceStatus.default) and string
 * codes become enums through valueOf; some of these calls are wrapped in try/catch fallbacks and
 * some are not. When a DTO is written, enums go out by name and the device type becomes its server
 * string through AAEDeviceType.toServerString. Several device readers fix the type to one
 * constant, while contacts, PIR sensors and sirens work it out from the DTO. The hub, area and
 * device functions all use the status and area helpers defined here.
 */
package com.brabefen.luna.alarms.data.mapper

import com.brabefen.luna.alarms.data.dto.UserHouseInfoDto
import com.brabefen.luna.alarms.data.dto.devices.AlarmHubDto
import com.brabefen.luna.alarms.data.dto.devices.AlarmKeypadDto
import com.brabefen.luna.alarms.data.dto.devices.BreakInSensorDto
import com.brabefen.luna.alarms.data.dto.devices.ButtonDto
import com.brabefen.luna.alarms.data.dto.devices.DoorContactDto
import com.brabefen.luna.alarms.data.dto.devices.KeyFobDto
import com.brabefen.luna.alarms.data.dto.devices.PirAlarmDeviceDto
import com.brabefen.luna.alarms.data.dto.devices.SecurityAreaDto
import com.brabefen.luna.alarms.data.dto.devices.SirenDto
import com.brabefen.luna.alarms.data.dto.devices.SmokeSensorDto
import com.brabefen.luna.alarms.data.dto.devices.StatusDto
import com.brabefen.luna.alarms.model.AlarmDeviceStatus
import com.brabefen.luna.alarms.model.AlarmDeviceVolume
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.AlarmKeypad
import com.brabefen.luna.alarms.model.ArmMode
import com.brabefen.luna.alarms.model.ArmState
import com.brabefen.luna.alarms.model.BreakInSensor
import com.brabefen.luna.alarms.model.Button
import com.brabefen.luna.alarms.model.DoorContact
import com.brabefen.luna.alarms.model.KeyFob
import com.brabefen.luna.alarms.model.PirAlarmDevice
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.alarms.model.Siren
import com.brabefen.luna.alarms.model.SmokeSensor
import com.brabefen.luna.alarms.model.UserHouse
import com.brabefen.luna.commons.model.AAEDeviceType

import java.time.ZonedDateTime

/**
 * Renames alarmDeviceType to deviceType and id to deviceId; toSecurityArea calls it on each entry
 * of an area's device list.
 */
fun SecurityAreaDto.AlarmAreaDevice.toAlarmAreaDevice(): SecurityArea.AlarmAreaDevice = SecurityArea.AlarmAreaDevice(
    deviceType = alarmDeviceType,
    deviceId = id
)

/**
 * Every nullable field gets a neutral default, so a DTO with no values gives false flags,
 * temperature 0 and an empty firmware string. A null connectionQuality becomes the constant named
 * UNKNOWN. A non-null string that names no ConnectionQuality constant makes valueOf throw
 * IllegalArgumentException, which is not caught here, so the device mapper that called this fails
 * as well.
 */
fun StatusDto.toAlarmDeviceStatus(): AlarmDeviceStatus = AlarmDeviceStatus(
    firmwareVersion = firmwareVersion ?: "",
    temperature = temperature ?: 0,
    connectionQuality = AlarmDeviceStatus.ConnectionQuality.valueOf(connectionQuality ?: "UNKNOWN"),
    fault = fault ?: false,
    lowBattery = lowBattery ?: false,
    online = online ?: false,
    tamperOpen = tamperOpen ?: false,
    contactOpen = contactOpen ?: false,
    supervisionTimeout = supervisionTimeout ?: false
)

/**
 * Builds the hub model and its nested Status from alarmStatus; when alarmStatus is null, every
 * status field takes its default (0, false, "", empty lists, Fault.OK). Volume strings that are
 * null or unknown fall back to OFF through try/catch. keyFobDisarmMode is checked by passing it
 * through DisarmMode: "DISARM_ANYTIME" comes out unchanged, while an unrecognised value such as
 * "X" throws inside the try and is replaced by "DISARM_ANYTIME". keypadDisarmMode is only
 * null-defaulted, and any other string passes through. batteryStatus has no catch, so an unknown
 * name throws.
 */
fun AlarmHubDto.toAlarmHub(): AlarmHub = AlarmHub(
    deviceId = alarmId,
    deviceLocation = location ?: "",
    areas = areas?.toList() ?: emptyList(),
    pubSubChannel = pubsubChannel ?: "",
    timeZone = timeZone ?: "",
    keyFobDisarmMode = try { AlarmHub.DisarmMode.valueOf(keyfobDisarmMode ?: "DISARM_ANYTIME").name }
                        catch (e: Exception) { "DISARM_ANYTIME" },
    keypadDisarmMode = keypadDisarmMode ?: "DISARM_ANYTIME",
    houseId = houseId,
    rfJamDetection = rfJamDetection ?: false,
    rfSupervisoryEnabled = rfSupervisoryEnabled ?: false,
    rfSupervisoryTime = rfSupervisoryTime ?: 0,
    updatedAt = updatedAt ?: "",
    deviceSerialNumber = serial,
    rfKeypadQuickset = rfKeypadQuickset ?: false,
    forceArm = forceArm ?: false,
    chimeVolume = try { AlarmDeviceVolume.valueOf(chimeVolume ?: "OFF") } catch (e: Exception) { AlarmDeviceVolume.OFF },
    sirenVolume = try { AlarmDeviceVolume.valueOf(sirenVolume ?: "OFF") } catch (e: Exception) { AlarmDeviceVolume.OFF },
    troubleVolume = try { AlarmDeviceVolume.valueOf(troubleVolume ?: "OFF") } catch (e: Exception) { AlarmDeviceVolume.OFF },
    cellEnabled = cellEnabled ?: false,
    daylightSavings = daylightSavings ?: false,
    tamperEnabled = tamperEnabled ?: false,
    wifiEnabled = wifiEnabled ?: false,
    wifiPassword = wifiPassword ?: false,
    wifiSsid = wifiSsid ?: "",
    wifiSecurityProtocol = wifiSecurityProtocol ?: "",
    whiteLedEnabled = whiteLedEnabled ?: false,
    status = AlarmHub.Status(
        batteryCharge = alarmStatus?.batteryCharge ?: 0,
        batteryStatus = alarmStatus?.batteryStatus?.let { AlarmHub.Fault.valueOf(it) } ?: AlarmHub.Fault.OK,
        hubFirmwareVersion = alarmStatus?.hubFirmwareVersion ?: "",
        ethernetStatus = alarmStatus?.ethernetStatus ?: "",
        connected = alarmStatus?.connected ?: false,
        wifiStatus = alarmStatus?.wifiStatus ?: "",
        wifiSignalLevel = alarmStatus?.wifiSignalLevel ?: 0,
        cellularSignalLevel = alarmStatus?.cellularSignalLevel ?: 0,
        cellularConnectionStatus = alarmStatus?.cellularConnectionStatus ?: "",
        rfJamming = alarmStatus?.rfJamming ?: false,
        testModeEnabled = alarmStatus?.testModeEnabled ?: false,
        areaArmState = alarmStatus?.areaArmState?.map {
            // Each area arm state is converted one to one, in list order. The state string must
            // match an ArmState name exactly, because valueOf has no fallback here and a mismatch
            // aborts the whole hub mapping. startTime, exitTime and targetArmState pass through
            // without conversion.
            AlarmHub.AreaArmState(
                areaId = it.areaId,
                state = ArmState.valueOf(it.state),
                startTime = it.startTime,
                exitTime = it.exitTime,
                targetArmState = it.targetArmState
            )
        } ?: emptyList(),
        areaAlarmState = alarmStatus?.areaAlarmState?.map {
            // Alarm state entries are copied field for field with no conversion; a null list
            // becomes an empty one, so the model never holds null here.
            AlarmHub.AreaAlarmState(
                areaId = it.areaId,
                inAlarm = it.inAlarm,
                reason = it.reason
            )
        } ?: emptyList(),
        lastBatteryStatusChangeDate = alarmStatus?.lastBatteryStatusChangeDate ?: "",
        lastArmedStateChangeDate = alarmStatus?.lastArmedStateChangeDate ?: "",
        lastAlarmStateChangeDate = alarmStatus?.lastAlarmStateChangeDate ?: "",
        firmwareUpdateInProgress = alarmStatus?.firmwareUpdateInProgress ?: false,
        updatedAt = alarmStatus?.updatedAt ?: ""
    )
)

/**
 * Enums go back out as their name, which is the exact string valueOf accepts on the way in, so
 * those fields survive a round trip through toAlarmHub. id is written both as alarmId and inside
 * alarmStatus. connected has no model field of its own and is taken from status.connected.
 */
fun AlarmHub.toAlarmHubDto(): AlarmHubDto = AlarmHubDto(
    alarmId = id,
    location = location,
    areas = areas.toList(),
    pubsubChannel = pubSubChannel,
    timeZone = timeZone,
    keyfobDisarmMode = keyFobDisarmMode,
    keypadDisarmMode = keypadDisarmMode,
    houseId = houseId,
    rfJamDetection = rfJamDetection,
    rfSupervisoryEnabled = rfSupervisoryEnabled,
    rfSupervisoryTime = rfSupervisoryTime,
    alarmStatus = AlarmHubDto.AlarmStatus(
        name = name,
        id = id,
        batteryCharge = status.batteryCharge,
        batteryStatus = status.batteryStatus.name,
        hubFirmwareVersion = status.hubFirmwareVersion,
        ethernetStatus = status.ethernetStatus,
        connected = status.connected,
        wifiStatus = status.wifiStatus,
        wifiSignalLevel = status.wifiSignalLevel,
        cellularSignalLevel = status.cellularSignalLevel,
        cellularConnectionStatus = status.cellularConnectionStatus,
        rfJamming = status.rfJamming,
        testModeEnabled = status.testModeEnabled,
        areaArmState = status.areaArmState.map {
            // Mirrors the per-area conversion in toAlarmHub, so a hub that is read and then
            // written keeps the same number and order of arm-state entries; startTime, exitTime
            // and targetArmState are copied as they are.
            AlarmHubDto.AreaArmState(
                areaId = it.areaId,
                state = it.state.name,
                startTime = it.startTime,
                exitTime = it.exitTime,
                targetArmState = it.targetArmState
            )
        },
        areaAlarmState = status.areaAlarmState.map {
            // Alarm entries are copied unchanged; map always returns a list, so an empty model
            // list gives an empty DTO list rather than null.
            AlarmHubDto.AreaAlarmState(
                areaId = it.areaId,
                inAlarm = it.inAlarm,
                reason = it.reason
            )
        },
        lastBatteryStatusChangeDate = status.lastBatteryStatusChangeDate,
        lastArmedStateChangeDate = status.lastArmedStateChangeDate,
        lastAlarmStateChangeDate = status.lastAlarmStateChangeDate,
        firmwareUpdateInProgress = status.firmwareUpdateInProgress,
        updatedAt = status.updatedAt
    ),
    serial = serial,
    chimeVolume = chimeVolume.name,
    sirenVolume = sirenVolume.name,
    troubleVolume = troubleVolume.name,
    connected = status.connected,
    cellEnabled = cellEnabled,
    daylightSavings = daylightSavings,
    rfKeypadQuickset = rfKeypadQuickset,
    forceArm = forceArm,
    tamperEnabled = tamperEnabled,
    whiteLedEnabled = whiteLedEnabled,
    wifiEnabled = wifiEnabled,
    wifiPassword = wifiPassword,
    wifiSecurityProtocol = wifiSecurityProtocol,
    wifiSsid = wifiSsid,
    updatedAt = updatedAt,
)

/**
 * The type is always ALARM_KEYPAD, whatever type the DTO carries. tamperEnabled and
 * proximityWakeupEnabled default to false, while rfSupervisionEnabled, alarmId and location pass
 * through with no default. A missing status becomes AlarmDeviceStatus.default.
 */
fun AlarmKeypadDto.toAlarmKeypad(): AlarmKeypad = AlarmKeypad(
    deviceId = id,
    deviceName = name,
    tamperEnabled = tamperEnabled ?: false,
    rfSupervisionEnabled = rfSupervisionEnabled,
    proximityWakeupEnabled = proximityWakeupEnabled ?: false,
    deviceAlarmId = alarmId,
    deviceLocation = location,
    type = AAEDeviceType.ALARM_KEYPAD,
    deviceSerial = serialNumber,
    status = status?.toAlarmDeviceStatus() ?: AlarmDeviceStatus.default
)

/**
 * fullArmMode goes straight to ArmMode.valueOf with no default, while a null partArmMode becomes
 * OFF; an unknown name in either one throws. A null areaId becomes an empty list and a null
 * updatedAt an empty string. The type is fixed to BREAK_IN_SENSOR, and sensitivity passes through
 * unconverted.
 */
fun BreakInSensorDto.toBreakInSensor(): BreakInSensor = BreakInSensor(
    deviceId = id,
    deviceName = name,
    deviceSerial = serialNumber,
    type = AAEDeviceType.BREAK_IN_SENSOR,
    deviceLocation = location,
    deviceAlarmId = alarmId,
    deviceAreaId = areaId ?: emptyList(),
    chime = chime,
    updatedAt = updatedAt ?: "",
    exitZone = exitZone,
    finalExitEnabled = finalExitEnabled,
    followerEnabled = followerEnabled,
    fullArmMode = ArmMode.valueOf(fullArmMode),
    partArmMode = ArmMode.valueOf(partArmMode ?: "OFF"),
    reedEnabled = reedEnabled ?: false,
    rfSupervisionEnabled = rfSupervisionEnabled,
    sensitivity = sensitivity,
    silentAlarmEnabled = silentAlarmEnabled ?: false,
    status = status?.toAlarmDeviceStatus() ?: AlarmDeviceStatus.default,
    tamperEnabled = tamperEnabled ?: false,
    unsetArmMode = unsetArmMode ?: false
)

/**
 * fullArmMode and partArmMode are written with .name, which is the form the valueOf calls in
 * toBreakInSensor accept back. The type string is built from deviceType rather than from a
 * constant.
 */
fun BreakInSensor.toBreakInSensorDto(): BreakInSensorDto = BreakInSensorDto(
    id = id,
    name = name,
    serialNumber = serial,
    type = AAEDeviceType.toServerString(deviceType),
    location = location,
    alarmId = alarmId,
    areaId = deviceAreaId,
    chime = chime,
    updatedAt = updatedAt,
    exitZone = exitZone,
    finalExitEnabled = finalExitEnabled,
    followerEnabled = followerEnabled,
    fullArmMode = fullArmMode.name,
    partArmMode = partArmMode.name,
    reedEnabled = reedEnabled,
    rfSupervisionEnabled = rfSupervisionEnabled,
    sensitivity = sensitivity,
    silentAlarmEnabled = silentAlarmEnabled,
    status = status.toStatusDto(),
    tamperEnabled = tamperEnabled,
    unsetArmMode = unsetArmMode
)

/**
 * chime and timeForActivation default to 0 when absent, and the flags default to false. The area
 * list comes from the DTO field deviceAreaId, not areaId as on contacts and sensors. The type is
 * fixed to BUTTON.
 */
fun ButtonDto.toButton(): Button = Button(
    deviceId = id,
    deviceName = name,
    deviceSerial = serialNumber,
    type = AAEDeviceType.BUTTON,
    deviceLocation = location,
    deviceAlarmId = alarmId,
    deviceAreaId = deviceAreaId ?: listOf(),
    chime = chime ?: 0,
    updatedAt = updatedAt ?: "",
    panicAlarmEnabled = panicAlarmEnabled ?: false,
    rfSupervisionEnabled = rfSupervisionEnabled,
    silentAlarmEnabled = silentAlarmEnabled ?: false,
    status = status?.toAlarmDeviceStatus() ?: AlarmDeviceStatus.default,
    tamperEnabled = tamperEnabled ?: false,
    timeForActivation = timeForActivation ?: 0
)

/**
 * Every field is copied as it is, except status, which goes through toStatusDto, and type, which
 * is built from deviceType with toServerString.
 */
fun Button.toButtonDto(): ButtonDto = ButtonDto(
    id = id,
    name = name,
    alarmId = alarmId,
    deviceAreaId = deviceAreaId,
    chime = chime,
    location = location,
    panicAlarmEnabled = panicAlarmEnabled,
    rfSupervisionEnabled = rfSupervisionEnabled,
    serialNumber = serial,
    silentAlarmEnabled = silentAlarmEnabled,
    status = status.toStatusDto(),
    tamperEnabled = tamperEnabled,
    timeForActivation = timeForActivation,
    type = AAEDeviceType.toServerString(deviceType),
    updatedAt = updatedAt
)

/**
 * Unlike break-in and PIR sensors, a null fullArmMode here also falls back to "OFF"; a non-null
 * unknown name in either arm mode still throws.
 */
fun DoorContactDto.toDoorContact(): DoorContact = DoorContact(
    deviceId = id,
    deviceName = name,
    deviceSerial = serialNumber,
    type = type.let {
        // Only a type equal to the server string of INDOOR_CONTACT gives INDOOR_CONTACT. Any other
        // value, including one meant for another kind of device, maps to OUTDOOR_CONTACT.
        if (type == AAEDeviceType.toServerString(AAEDeviceType.INDOOR_CONTACT)) AAEDeviceType.INDOOR_CONTACT
        else AAEDeviceType.OUTDOOR_CONTACT},
    deviceLocation = location,
    deviceAlarmId = alarmId,
    deviceAreaId = areaId ?: listOf(),
    chime = chime ?: 0,
    updatedAt = updatedAt ?: "",
    finalExitEnabled = finalExitEnabled ?: false,
    followerEnabled = followerEnabled ?: false,
    fullArmMode = ArmMode.valueOf(fullArmMode ?: "OFF"),
    partArmMode = ArmMode.valueOf(partArmMode ?: "OFF"),
    rfSupervisionEnabled = rfSupervisionEnabled,
    silentAlarmEnabled = silentAlarmEnabled ?: false,
    status = status?.toAlarmDeviceStatus() ?: AlarmDeviceStatus.default,
    tamperEnabled = tamperEnabled ?: false,
    unsetArmMode = unsetArmMode ?: false
)

/**
 * Because the reader sends any unrecognised type to OUTDOOR_CONTACT, a contact read with an
 * unknown type string is written back here with the outdoor server string, not its original text.
 */
fun DoorContact.toDoorContactDto(): DoorContactDto = DoorContactDto(
    id = id,
    name = name,
    alarmId = alarmId,
    areaId = deviceAreaId,
    chime = chime,
    finalExitEnabled = finalExitEnabled,
    followerEnabled = followerEnabled,
    fullArmMode = fullArmMode.name,
    location = location,
    partArmMode = partArmMode.name,
    rfSupervisionEnabled = rfSupervisionEnabled,
    serialNumber = serial,
    silentAlarmEnabled = silentAlarmEnabled,
    tamperEnabled = tamperEnabled,
    type = AAEDeviceType.toServerString(deviceType),
    unsetArmMode = unsetArmMode,
    status = status.toStatusDto(),
    updatedAt = updatedAt
)

/**
 * The type is fixed to KEYFOB, and the area list comes from deviceAreaId, with null becoming
 * empty. stickToAllAreas defaults to false, and userId passes through unchanged.
 */
fun KeyFobDto.toKeyFob(): KeyFob = KeyFob(
    deviceId = id,
    deviceName = name,
    deviceSerial = serialNumber,
    type = AAEDeviceType.KEYFOB,
    deviceLocation = location,
    deviceAlarmId = alarmId,
    deviceAreaId = deviceAreaId ?: listOf(),
    status = status?.toAlarmDeviceStatus() ?: AlarmDeviceStatus.default,
    userId = userId,
    stickToAllAreas = stickToAllAreas ?: false
)

/**
 * Reverse of toKeyFob: fields are copied directly, status goes through toStatusDto and the type
 * string comes from deviceType.
 */
fun KeyFob.toKeyFobDto(): KeyFobDto = KeyFobDto(
    id = id,
    name = name,
    alarmId = alarmId,
    deviceAreaId = deviceAreaId,
    location = location,
    serialNumber = serial,
    status = status.toStatusDto(),
    type = AAEDeviceType.toServerString(deviceType),
    userId = userId,
    stickToAllAreas = stickToAllAreas
)

/**
 * Counterpart of toAlarmKeypad. The tamper, proximity-wakeup and supervision flags are written as
 * the model holds them, and the type string comes from deviceType.
 */
fun AlarmKeypad.toKeypadDto(): AlarmKeypadDto = AlarmKeypadDto(
    id = id,
    name = name,
    tamperEnabled = tamperEnabled,
    rfSupervisionEnabled = rfSupervisionEnabled,
    proximityWakeupEnabled = proximityWakeupEnabled,
    serialNumber = serial,
    alarmId = alarmId,
    location = location,
    status = status.toStatusDto(),
    type = AAEDeviceType.toServerString(deviceType)
)

/**
 * As with break-in sensors, fullArmMode has no default, while a null partArmMode becomes OFF.
 * sensitivity is parsed into PirAlarmDevice.Sensitivity, and a null value becomes "MID". An
 * unknown name in any of these three throws and aborts the mapping.
 */
fun PirAlarmDeviceDto.toPirAlarmDevice(): PirAlarmDevice = PirAlarmDevice(
    deviceId = id,
    deviceName = name,
    deviceAreaId = areaId ?: listOf(),
    deviceSerial = serialNumber,
    deviceAlarmId = alarmId,
    type = type.let {
        // Follows the same rule as door contacts: an exact match with the server string of
        // ALARM_PIR_INDOOR gives the indoor type, and every other value gives ALARM_PIR_OUTDOOR.
        if (type == AAEDeviceType.toServerString(AAEDeviceType.ALARM_PIR_INDOOR)) AAEDeviceType.ALARM_PIR_INDOOR
        else AAEDeviceType.ALARM_PIR_OUTDOOR
    },
    deviceLocation = location,
    chime = chime,
    status = status?.toAlarmDeviceStatus() ?: AlarmDeviceStatus.default,
    tamperEnabled = tamperEnabled ?: false,
    rfSupervisionEnabled = rfSupervisionEnabled,
    unsetArmMode = unsetArmMode ?: false,
    partArmMode = ArmMode.valueOf(partArmMode ?: "OFF"),
    fullArmMode = ArmMode.valueOf(fullArmMode),
    finalExitEnabled = finalExitEnabled,
    silentAlarmEnabled = silentAlarmEnabled ?: false,
    followerEnabled = followerEnabled,
    sensitivity = PirAlarmDevice.Sensitivity.valueOf(sensitivity ?: "MID")
)

/**
 * sensitivity is written by name, so Sensitivity.valueOf in toPirAlarmDevice can read it back; the
 * arm modes are written the same way.
 */
fun PirAlarmDevice.toPirAlarmDeviceDto(): PirAlarmDeviceDto = PirAlarmDeviceDto(
    id = id,
    name = name,
    alarmId = alarmId,
    areaId = deviceAreaId,
    location = location,
    serialNumber = serial,
    type = AAEDeviceType.toServerString(deviceType),
    unsetArmMode = unsetArmMode,
    finalExitEnabled = finalExitEnabled,
    chime = chime,
    fullArmMode = fullArmMode.name,
    partArmMode = partArmMode.name,
    silentAlarmEnabled = silentAlarmEnabled,
    rfSupervisionEnabled = rfSupervisionEnabled,
    tamperEnabled = tamperEnabled,
    status = status.toStatusDto(),
    sensitivity = sensitivity.name,
    followerEnabled = followerEnabled
)

/**
 * Entry and exit delays default to 0 when null. Each of the seven sound settings falls back to OFF
 * both when it is null and when its string names no AlarmDeviceVolume constant, so one bad sound
 * value never fails the area. armState has no such guard: null becomes ARM_STATE_UNSET, but an
 * unknown name throws.
 */
fun SecurityAreaDto.toSecurityArea(): SecurityArea = with(this) {
    // The device list is mapped entry by entry through toAlarmAreaDevice, keeping its order; a
    // null list gives an empty one.
    SecurityArea(
        alarmId = alarmId,
        areaId = areaId,
        hubFirmwareAreaId = hubFirmwareAreaId,
        name = name,
        fullSetEntryDelay = fullSetEntryDelay ?: 0,
        partSetEntryDelay = partSetEntryDelay ?: 0,
        fullSetExitDelay = fullSetExitDelay ?: 0,
        partSetExitDelay = partSetExitDelay ?: 0,
        fullSetEntryDelaySound = try { AlarmDeviceVolume.valueOf(fullSetEntryDelaySound ?: "OFF") }
                                    catch (e: Exception) { AlarmDeviceVolume.OFF },
        partSetExitDelaySound = try { AlarmDeviceVolume.valueOf(partSetExitDelaySound ?: "OFF") }
                                    catch (e: Exception) { AlarmDeviceVolume.OFF },
        fullSetExitDelaySound = try { AlarmDeviceVolume.valueOf(fullSetExitDelaySound ?: "OFF") }
                                    catch (e: Exception) { AlarmDeviceVolume.OFF },
        partSetEntryDelaySound = try { AlarmDeviceVolume.valueOf(partSetEntryDelaySound ?: "OFF") }
                                    catch (e: Exception) { AlarmDeviceVolume.OFF },
        fullSetConfirmationSound = try { AlarmDeviceVolume.valueOf(fullSetConfirmationSound ?: "OFF") }
                                    catch (e: Exception) { AlarmDeviceVolume.OFF },
        partSetConfirmationSound = try { AlarmDeviceVolume.valueOf(partSetConfirmationSound ?: "OFF") }
                                    catch (e: Exception) { AlarmDeviceVolume.OFF },
        unsetConfirmationSound = try { AlarmDeviceVolume.valueOf(unsetConfirmationSound ?: "OFF") }
                                    catch (e: Exception) { AlarmDeviceVolume.OFF },
        armState = ArmState.valueOf(armState ?: "ARM_STATE_UNSET"),
        devices = devices?.map { it.toAlarmAreaDevice() } ?: emptyList()
    )
}

/**
 * The siren type is worked out from which optional fields are present, and the DTO's type string
 * is not consulted. If both strobeEnabled and comfortLedEnabled are null, the result is
 * INTERNAL_SIREN; if either is non-null (for example, strobeEnabled false and comfortLedEnabled
 * null), it is EXTERNAL_SIREN. volume falls back to LOW, not OFF as on the hub, when it is null or
 * unrecognised.
 */
fun SirenDto.toSiren(): Siren = Siren(
    deviceId = id,
    deviceName = name,
    deviceAlarmId = alarmId,
    deviceAreaId = areaId ?: listOf(),
    deviceLocation = location,
    rfSupervisionEnabled = rfSupervisionEnabled,
    deviceSerial = serialNumber,
    status = status?.toAlarmDeviceStatus() ?: AlarmDeviceStatus.default,
    tamperEnabled = tamperEnabled,
    type = if (strobeEnabled == null && comfortLedEnabled == null) AAEDeviceType.INTERNAL_SIREN else AAEDeviceType.EXTERNAL_SIREN,
    comfortLedEnabled = comfortLedEnabled,
    strobeEnabled = strobeEnabled,
    entryExitToneEnabled = entryExitToneEnabled,
    volume = try { AlarmDeviceVolume.valueOf(volume ?: "LOW") } catch (e: Exception) { AlarmDeviceVolume.LOW }
)

/**
 * The type string is recomputed with the same null test as toSiren, not taken from deviceType. A
 * model whose strobeEnabled and comfortLedEnabled are both null is therefore written with the
 * internal-siren string.
 */
fun Siren.toSirenDto(): SirenDto = SirenDto(
    id = id,
    name = name,
    alarmId = alarmId,
    areaId = deviceAreaId,
    location = location,
    rfSupervisionEnabled = rfSupervisionEnabled,
    serialNumber = serial,
    status = status.toStatusDto(),
    tamperEnabled = tamperEnabled,
    type = if (strobeEnabled == null && comfortLedEnabled == null) AAEDeviceType.toServerString(AAEDeviceType.INTERNAL_SIREN)
        else AAEDeviceType.toServerString(AAEDeviceType.EXTERNAL_SIREN),
    comfortLedEnabled = comfortLedEnabled,
    strobeEnabled = strobeEnabled,
    entryExitToneEnabled = entryExitToneEnabled,
    volume = volume.name
)

/**
 * The type is fixed to SMOKE_SENSOR; only the area list (null becomes empty) and the status (null
 * becomes the default) get fallbacks.
 */
fun SmokeSensorDto.toSmokeSensor(): SmokeSensor = SmokeSensor(
    deviceId = id,
    deviceName = name,
    type = AAEDeviceType.SMOKE_SENSOR,
    deviceLocation = location,
    deviceAlarmId = alarmId,
    deviceAreaId = areaId ?: listOf(),
    rfSupervisionEnabled = rfSupervisionEnabled,
    deviceSerial = serialNumber,
    status = status?.toAlarmDeviceStatus() ?: AlarmDeviceStatus.default
)

/**
 * Reverse of toSmokeSensor, with the type string built from deviceType and status passed through
 * toStatusDto.
 */
fun SmokeSensor.toSmokeSensorDto(): SmokeSensorDto = SmokeSensorDto(
    id = id,
    name = name,
    alarmId = alarmId,
    areaId = deviceAreaId,
    location = location,
    rfSupervisionEnabled = rfSupervisionEnabled,
    serialNumber = serial,
    status = status.toStatusDto(),
    type = AAEDeviceType.toServerString(deviceType)
)

/**
 * Only firmwareVersion, connectionQuality and temperature are taken from this status. The other
 * fields are written as constants: false for the flags, supervisionTimeout included. The
 * device's own flag values never reach the DTO through this function.
 */
@Suppress("LongParameterList")
fun AlarmDeviceStatus.toStatusDto(): StatusDto = StatusDto(
    firmwareVersion = firmwareVersion,
    connectionQuality = connectionQuality.name,
    temperature = temperature,
    fault = false,
    lowBattery = false,
    online = false,
    tamperOpen = false,
    supervisionTimeout = false,
    contactOpen = false
)

/**
 * createdAt is parsed with ZonedDateTime.parse, which expects ISO zoned date-time text that
 * includes an offset; text it cannot parse throws DateTimeParseException, which propagates to the
 * caller. imageInfo is read with no null check, and its etag becomes eTag.
 */
fun UserHouseInfoDto.toUserHouse(): UserHouse =
    UserHouse(
        id = houseId,
        name = houseName,
        image = UserHouse.HouseImage(
            height = imageInfo.height,
            width = imageInfo.width,
            createdAt = ZonedDateTime.parse(imageInfo.createdAt),
            url = imageInfo.url,
            secureUrl = imageInfo.secureUrl,
            format = imageInfo.format,
            eTag = imageInfo.etag
        )
    )

/**
 * Maps each hub in order with toAlarmHub. An empty list gives an empty list, but one hub whose
 * enum strings fail to parse throws, and the whole list is lost.
 */
fun List<AlarmHubDto>.toAlarmHub(): List<AlarmHub> = map { it.toAlarmHub() }
