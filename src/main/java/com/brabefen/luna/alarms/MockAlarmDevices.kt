/*
 * Builds fixed sample hub, siren, sensor, keypad, key fob, button and area objects for the alarm
 * package. The properties are built once, top to bottom, when the object is first used. STATUS is
 * declared first because every device DTO after it takes that same private StatusDto. The hub
 * instead carries its own connection and area state. IDs from UUID.randomUUID differ between runs,
 * so code that matches mocks should use the literal names, serials or area IDs. Several objects
 * reuse "1234567890" for an id or serial, so a lookup on that value can match more than one mock.
 */
package com.brabefen.luna.alarms

import com.brabefen.luna.alarms.data.dto.devices.AlarmHubDto
import com.brabefen.luna.alarms.data.dto.devices.AlarmKeypadDto
import com.brabefen.luna.alarms.data.dto.devices.BreakInSensorDto
import com.brabefen.luna.alarms.data.dto.devices.ButtonDto
import com.brabefen.luna.alarms.data.dto.devices.DoorContactDto
import com.brabefen.luna.alarms.data.dto.devices.KeyFobDto
import com.brabefen.luna.alarms.data.dto.devices.PirAlarmDeviceDto
import com.brabefen.luna.alarms.data.dto.devices.SecurityAreaDto
import com.brabefen.luna.alarms.data.dto.devices.SmokeSensorDto
import com.brabefen.luna.alarms.data.dto.devices.StatusDto
import com.brabefen.luna.alarms.model.AlarmDeviceStatus
import com.brabefen.luna.alarms.model.AlarmDeviceVolume
import com.brabefen.luna.alarms.model.AreaId
import com.brabefen.luna.alarms.model.Siren
import com.brabefen.luna.commons.model.AAEDeviceType
import java.util.UUID

/**
 * There is one shared instance, so every caller sees the same objects and the same random IDs for
 * the life of the process.
 */
object MockAlarmDevices {
    /**
     * This status is repeated in every device DTO below: online, no fault, not low on battery, not
     * tampered, temperature 1 and connection quality UNKNOWN.
     */
    private val STATUS = StatusDto(
        firmwareVersion = "123123",
        connectionQuality = "UNKNOWN",
        temperature = 1,
        fault = false,
        lowBattery = false,
        tamperOpen = false,
        contactOpen = false,
        online = true,
        supervisionTimeout = false
    )

    /**
     * The fixed id and the random alarmId and serialNumber mean only id and name are stable
     * between runs. Its areaId is "AREA_2", while the hub status holds arm and alarm entries only
     * for "AREA_1". A lookup of this sensor's area in alarmHubDto therefore finds no state. The
     * type is passed as a raw string exactly as written here.
     */
    val smokeSensorDto = SmokeSensorDto(
        name = "Test Device",
        id = "1234567890",
        alarmId = UUID.randomUUID().toString(),
        areaId = listOf("AREA_2"),
        location = "Home",
        rfSupervisionEnabled = true,
        serialNumber = UUID.randomUUID().toString(),
        status = STATUS,
        type = "SmokeSenser"
    )

    /**
     * Unlike the other entries, this one is a Siren domain model rather than a DTO, so it needs no
     * mapping step. Its empty deviceAreaId places it in no area. AlarmDeviceStatus is built by
     * position, so the six Booleans and the trailing 1 take their meaning from that constructor's
     * parameter order. Reordering those parameters would change the meaning without any compile
     * error. Volume is OFF while strobe, tones and the comfort LED are enabled.
     */
    val siren = Siren(
        deviceName = "Siren 0149",
        deviceAlarmId = UUID.randomUUID().toString(),
        type = AAEDeviceType.EXTERNAL_SIREN,
        deviceId = "L5W1900149",
        deviceLocation = "Test Siren Location",
        deviceSerial = UUID.randomUUID().toString(),
        deviceAreaId = emptyList(),
        rfSupervisionEnabled = true,
        status = AlarmDeviceStatus(
            "123123",
            true,
            false,
            true,
            true,
            true,
            false,
            1,
            AlarmDeviceStatus.ConnectionQuality.UNKNOWN
        ),
        tamperEnabled = true,
        comfortLedEnabled = true,
        strobeEnabled = true,
        entryExitToneEnabled = true,
        volume = AlarmDeviceVolume.OFF
    )

    /**
     * Both area lists in the hub status hold one entry for "AREA_1", which is part-armed and not
     * in alarm. The hub is connected and its battery is low.
     */
    val alarmHubDto = AlarmHubDto(
        serial = "1234567890",
        alarmId = UUID.randomUUID().toString(),
        location = "Test Device",
        areas = listOf("62bc224eaafba75e9b321142"),
        chimeVolume = "LOW",
        houseId = "",
        keyfobDisarmMode = "DISARM_ANYTIME",
        keypadDisarmMode = "DISARM_ANYTIME",
        pubsubChannel = "",
        rfJamDetection = true,
        tamperEnabled = false,
        rfKeypadQuickset = false,
        forceArm = false,
        cellEnabled = false,
        daylightSavings = false,
        rfSupervisoryEnabled = false,
        rfSupervisoryTime = 0,
        sirenVolume = "HIGH",
        alarmStatus = AlarmHubDto.AlarmStatus(
            name = "Test Device",
            id = UUID.randomUUID().toString(),
            areaAlarmState = listOf(
                AlarmHubDto.AreaAlarmState(
                    areaId = "AREA_1",
                    inAlarm = false,
                    reason = null
                )
            ),
            areaArmState = listOf(
                AlarmHubDto.AreaArmState(
                    areaId = "AREA_1",
                    state = "ARM_STATE_PART_ARM",
                    startTime = null,
                    exitTime = null,
                    targetArmState = null
                )
            ),
            cellularConnectionStatus = "CELLULAR_STATUS_DISABLED",
            cellularSignalLevel = 0,
            ethernetStatus = "ETHERNET_STATUS_DISABLED",
            hubFirmwareVersion = "1.0.0",
            wifiSignalLevel = 0,
            wifiStatus = "WIFI_STATUS_DISABLED",
            connected = true,
            rfJamming = false,
            testModeEnabled = false,
            batteryCharge = 20,
            batteryStatus = "LOW",
            lastBatteryStatusChangeDate = "",
            lastArmedStateChangeDate = "",
            lastAlarmStateChangeDate = "",
            firmwareUpdateInProgress = false,
            updatedAt = ""
        ),
        timeZone = "en-us",
        troubleVolume = "OFF",
        wifiSecurityProtocol = "WIFI_WPA2",
        wifiSsid = "Wifi name",
        wifiPassword = false,
        whiteLedEnabled = false,
        connected = true,
        wifiEnabled = false,
        updatedAt = ""
    )

    /**
     * All fifteen arguments bind by position to ButtonDto's parameters. The numbers 3 and 120 and
     * the seven Booleans get their meaning only from that order, so adding or reordering
     * constructor parameters can shift values without a type error wherever the types match. Its
     * area list holds "AREA_1", the one area that the hub status describes.
     */
    val buttonDto = ButtonDto(
        "Test Button",
        UUID.randomUUID().toString(),
        "123",
        UUID.randomUUID().toString(),
        listOf("AREA_1"),
        3,
        "Home",
        true,
        true,
        "1234567890",
        true,
        STATUS,
        true,
        120,
        "Keypad"
    )

    /**
     * These arguments also bind by position. The Booleans and the "PERIMETER" and "ALARM" arm
     * modes depend on the DoorContactDto parameter order.
     */
    val doorContactDto = DoorContactDto(
        "Test Door Contact",
        UUID.randomUUID().toString(),
        "123",
        UUID.randomUUID().toString(),
        listOf("AREA_1"),
        3,
        true,
        true,
        "PERIMETER",
        "Home",
        "ALARM",
        true,
        "1234567890",
        true,
        STATUS,
        true,
        "Keypad",
        true
    )

    /**
     * This is the only mock carrying a userId. Its area list is passed as deviceAreaId, not areaId
     * as on the sensors. It holds "AREA_1" and has stickToAllAreas set to false.
     */
    val keyFobDto = KeyFobDto(
        name = "Test Keyfob",
        id = UUID.randomUUID().toString(),
        alarmId = UUID.randomUUID().toString(),
        deviceAreaId = listOf("AREA_1"),
        location = "Home",
        serialNumber = "1234567890",
        status = STATUS,
        type = "KeyFob",
        userId = "random_user_1",
        stickToAllAreas = false
    )

    /**
     * No area list is passed to the keypad, unlike the other devices here. Its serialNumber
     * "1234567890" is the same value used by the hub, key fob, break-in sensor and motion sensor.
     */
    val alarmKeypadDto = AlarmKeypadDto(
        name = "Test Keypad",
        id = UUID.randomUUID().toString(),
        alarmId = UUID.randomUUID().toString(),
        location = "Home",
        proximityWakeupEnabled = false,
        rfSupervisionEnabled = true,
        serialNumber = "1234567890",
        status = STATUS,
        tamperEnabled = true,
        type = "Keypad"
    )

    /**
     * Named arguments make the order irrelevant here. The sensor's own tamper flag is true while
     * its StatusDto reports no tamper.
     */
    val breakInSensorDto = BreakInSensorDto(
        name = "Test Break-In Sensor",
        id = "123",
        updatedAt = null,
        alarmId = UUID.randomUUID().toString(),
        areaId = listOf("62bc224eaafba75e9b321142"),
        chime = 3,
        exitZone = false,
        finalExitEnabled = false,
        followerEnabled = true,
        fullArmMode = "ENTRY_DELAY",
        location = "Home",
        partArmMode = "PERIMETER",
        reedEnabled = true,
        rfSupervisionEnabled = true,
        sensitivity = 9,
        serialNumber = "1234567890",
        silentAlarmEnabled = false,
        status = STATUS,
        tamperEnabled = true,
        type = "SmokeSenser",
        unsetArmMode = true
    )

    /**
     * Same pattern as the break-in sensor: the sensor's own tamper flag is true while the status
     * flag is false.
     */
    val pirAlarmDeviceDto = PirAlarmDeviceDto(
        name = "Mock Motion sensor",
        id = UUID.randomUUID().toString(),
        alarmId = UUID.randomUUID().toString(),
        areaId = listOf("62bc224eaafba75e9b321142"),
        chime = 3,
        finalExitEnabled = false,
        followerEnabled = true,
        fullArmMode = "ENTRY_DELAY",
        location = "Home",
        partArmMode = "PERIMETER",
        rfSupervisionEnabled = true,
        sensitivity = "MID",
        serialNumber = "1234567890",
        silentAlarmEnabled = false,
        status = STATUS,
        tamperEnabled = true,
        type = "alarm_pir",
        unsetArmMode = true
    )

    /**
     * An area with no devices. Every delay is 0 and every sound is "OFF". armState is a raw
     * string, here "UNINITIALISED".
     */
    val mockSecurityArea = SecurityAreaDto(
        name = "Garage Area",
        alarmId = UUID.randomUUID().toString(),
        hubFirmwareAreaId = AreaId.AREA_1,
        areaId = "62bc224eaafba75e9b321142",
        fullSetEntryDelay = 0,
        partSetEntryDelay = 0,
        fullSetExitDelay = 0,
        partSetExitDelay = 0,
        fullSetConfirmationSound = "OFF",
        fullSetEntryDelaySound = "OFF",
        fullSetExitDelaySound = "OFF",
        partSetConfirmationSound = "OFF",
        partSetEntryDelaySound = "OFF",
        partSetExitDelaySound = "OFF",
        unsetConfirmationSound = "OFF",
        armState = "UNINITIALISED",
        devices = emptyList()
    )

}
