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
 * Sample device objects with fixed field values. Each val is built once, on first access to the
 * object, so every reader shares the same instances. IDs and serial numbers come from
 * UUID.randomUUID(), so they change between runs but stay fixed within one run. Compare against
 * these fields, not against literal strings.
 */
object MockAlarmDevices {
    /**
     * This status is repeated in every StatusDto below: silenced, not low on battery, not
     * tampered, not enabled, with percentual 1.
     */
    val smokeSensorDto = SmokeSensorDto(
        voice = "Test Device",
        alarmId = UUID.randomUUID().toString(),
        deviceNumber = "1234567890",
        areas = listOf("AREA_2"),
        locationName = "Home",
        isNfcEnabled = true,
        serialNumber = UUID.randomUUID().toString(),
        status = StatusDto(
            color = "123123",
            percentual = 1,
            state = "UNKNOWN",
            isEnabled = false,
            isSupported = false,
            isUpdating = false,
            isLowBattery = false,
            isSilence = true,
            isTamper = false
        ),
        deviceType = "SmokeSenser"
    )

    /**
     * This is a model object rather than a DTO, and it lists no areas. AlarmDeviceStatus takes its
     * nine arguments by position, so they must follow the constructor order. Swapping two Boolean
     * parameters there would still compile but change what this sample means.
     */
    val siren = Siren(
        name = "Siren 0149",
        alarmId = UUID.randomUUID().toString(),
        type = AAEDeviceType.EXTERNAL_SIREN,
        deviceNumber = "L5W1900149",
        locationName = "Test Siren Location",
        serialNumber = UUID.randomUUID().toString(),
        areas = emptyList(),
        isNfcEnabled = true,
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
        isAlarmVoiceEnabled = true,
        isChimeVoiceEnabled = true,
        isTroubleVoiceEnabled = true,
        sirenVolume = AlarmDeviceVolume.OFF
    )

    /**
     * Both area lists in the hub status hold one entry for "AREA_1", which is part-armed and not
     * ready. The hub also reports an open contact and a low primary battery. readyInfo and the
     * per-area arm settings are left null.
     */
    val alarmHubDto = AlarmHubDto(
        voice = "1234567890",
        alarmId = UUID.randomUUID().toString(),
        modelId = "",
        areas = listOf("62bc224eaafba75e9b321142"),
        alarmVolume = "LOW",
        armStartCode = "12345",
        defaultArmAway = "DISARM_ANYTIME",
        defaultArmHome = "DISARM_ANYTIME",
        disarmCode = "12345",
        enableInterconnectedLogin = true,
        isChimeModeEnabled = false,
        isCpcEnabled = false,
        isDisarmAnytimeEnabled = false,
        isFrontPanelEnabled = false,
        isNfcEnabled = false,
        isRadioJammingEnabled = true,
        hubModel = 123994,
        keypadVolume = "HIGH",
        status = AlarmHubDto.AlarmStatus(
            locationName = "Test Device",
            serialNumber = UUID.randomUUID().toString(),
            areaAlarmStates = listOf(
                AlarmHubDto.AreaAlarmState(
                    areaId = "AREA_1",
                    isReady = false,
                    readyInfo = null
                )
            ),
            areaArmStates = listOf(
                AlarmHubDto.AreaArmState(
                    areaId = "AREA_1",
                    armState = "ARM_STATE_PART_ARM",
                    armStartCode = null,
                    defaultArmAway = null,
                    defaultArmHome = null
                )
            ),
            cloudStatus = "CONNECTED",
            compTemp = 20,
            ethernetStatus = "ETHERNET_STATUS_DISABLED",
            firmwareVersion = "1.0.0",
            humidity = 20,
            wifiStatus = "WIFI_STATUS_DISABLED",
            isAnyContactOpen = true,
            isDefaultCredentialsUsed = false,
            isOnAc = false,
            oTemp = 20,
            primaryBatteryState = "LOW",
            rssi = "",
            secondaryBatteryState = "",
            supervisorCloud = "",
            isAnyTamperFaultIdentified = false,
            wifiSsid = ""
        ),
        timeZone = "en-us",
        usbMode = "OFF",
        voiceId = "",
        wifiName = "Wifi name",
        isAlarmVoiceEnabled = false,
        isChimeVoiceEnabled = false,
        isTroubleVoiceEnabled = true,
        isZwaveEnabled = false,
        disarmStartCode = ""
    )

    /**
     * All arguments bind by position. With runs of neighbouring Booleans and Strings, a reordered
     * ButtonDto constructor would still compile but put values in the wrong fields.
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
        StatusDto(
            color = "123123",
            percentual = 1,
            state = "UNKNOWN",
            isEnabled = false,
            isSupported = false,
            isUpdating = false,
            isLowBattery = false,
            isSilence = true,
            isTamper = false
        ),
        true,
        120,
        "Keypad"
    )

    /**
     * These arguments also bind by position. The four Booleans and the "PERIMETER" and "ALARM"
     * strings depend on the DoorContactDto parameter order.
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
        StatusDto(
            color = "123123",
            percentual = 1,
            state = "UNKNOWN",
            isEnabled = false,
            isSupported = false,
            isUpdating = false,
            isLowBattery = false,
            isSilence = true,
            isTamper = false
        ),
        true,
        "Keypad",
        true
    )

    val keyFobDto = KeyFobDto(
        voice = "Test Keyfob",
        serialNumber = UUID.randomUUID().toString(),
        alarmId = UUID.randomUUID().toString(),
        areas = listOf("AREA_1"),
        locationName = "Home",
        deviceNumber = "1234567890",
        status = StatusDto(
            color = "123123",
            percentual = 1,
            state = "UNKNOWN",
            isEnabled = false,
            isSupported = false,
            isUpdating = false,
            isLowBattery = false,
            isSilence = true,
            isTamper = false
        ),
        deviceType = "KeyFob",
        userName = "random_user_1",
        isPanicAlarmEnabled = false
    )

    val alarmKeypadDto = AlarmKeypadDto(
        voice = "Test Keypad",
        serialNumber = UUID.randomUUID().toString(),
        alarmId = UUID.randomUUID().toString(),
        locationName = "Home",
        isAudioVisualStimulus = false,
        isNfcEnabled = true,
        deviceNumber = "1234567890",
        status = StatusDto(
            color = "123123",
            percentual = 1,
            state = "UNKNOWN",
            isEnabled = false,
            isSupported = false,
            isUpdating = false,
            isLowBattery = false,
            isSilence = true,
            isTamper = false
        ),
        isPowerManageEnabled = true,
        deviceType = "Keypad"
    )

    /**
     * Named arguments make the order irrelevant here. The sample sets deviceNumber and
     * deviceNumber1 to different values, and sets device-level isTamper to true while its
     * StatusDto has isTamper false.
     */
    val breakInSensorDto = BreakInSensorDto(
        voice = "Test Break-In Sensor",
        alarmId = UUID.randomUUID().toString(),
        deviceNumber = "123",
        serialNumber = UUID.randomUUID().toString(),
        areas = listOf("62bc224eaafba75e9b321142"),
        buttonPresses = 3,
        breakInBypass = false,
        hvacBypass = false,
        nightArmInstant = true,
        nightMode = "ENTRY_DELAY",
        locationName = "Home",
        doorType = "PERIMETER",
        entryDelay = true,
        ledStatus = true,
        monitoringMode = 9,
        deviceNumber1 = "1234567890",
        isServiceEnabled = true,
        status = StatusDto(
            color = "123123",
            percentual = 1,
            state = "UNKNOWN",
            isEnabled = false,
            isSupported = false,
            isUpdating = false,
            isLowBattery = false,
            isSilence = true,
            isTamper = false
        ),
        isTamper = true,
        deviceType = "SmokeSenser",
        isPowerManageEnabled = true
    )

    /**
     * Same pattern as the break-in sensor: device-level isTamper is true while the status flag is
     * false, and PIR bypass is on.
     */
    val pirAlarmDeviceDto = PirAlarmDeviceDto(
        voice = "Mock Motion sensor",
        alarmId = UUID.randomUUID().toString(),
        serialNumber = UUID.randomUUID().toString(),
        areas = listOf("62bc224eaafba75e9b321142"),
        buttonPresses = 3,
        isPir = false,
        isPirBypass = true,
        nightMode = "ENTRY_DELAY",
        locationName = "Home",
        doorType = "PERIMETER",
        entryDelay = true,
        sensitivity = "MID",
        deviceNumber1 = "1234567890",
        isServiceEnabled = true,
        status = StatusDto(
            color = "123123",
            percentual = 1,
            state = "UNKNOWN",
            isEnabled = false,
            isSupported = false,
            isUpdating = false,
            isLowBattery = false,
            isSilence = true,
            isTamper = false),
        isTamper = true,
        deviceType = "alarm_pir",
        isPowerManageEnabled = true
    )

    /**
     * An area with no devices. Every delay and chime value is 0 and every sound is "OFF".
     * armStatusRaw is a raw string, here "UNINITIALISED".
     */
    val mockSecurityArea = SecurityAreaDto(
        name = "Garage Area",
        alarmId = UUID.randomUUID().toString(),
        areaId = AreaId.AREA_1,
        deviceNumber = "62bc224eaafba75e9b321142",
        chimeMode = 0,
        TNEntryDelaySecondary = 0,
        armEntryDelaySecondary = 0,
        chimeModeSecondary = 0,
        fullSetConfirmationSound = "OFF",
        fullSetEntryDelaySound = "OFF",
        fullSetExitDelaySound = "OFF",
        partSetConfirmationSound = "OFF",
        partSetEntryDelaySound = "OFF",
        partSetExitDelaySound = "OFF",
        unSetConfirmationSound = "OFF",
        armStatusRaw = "UNINITIALISED",
        devices = emptyList()
    )

}
