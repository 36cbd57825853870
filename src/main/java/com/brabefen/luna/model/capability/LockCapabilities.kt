/*
 * Keeps one lock's capability flags, lists and settings in a Parcelable data class and answers
 * derived questions from them, such as dual-lock support, auto-lock, calibration and the chip name
 * to use for an over-the-air update. Values come in through the nested Builder: fromAPI maps a
 * LockCapabilitiesResponse, fromDB maps a stored LockCapabilitiesData row, and build hands the
 * builder to the secondary constructor, which copies each var into the matching parameter. Server
 * strings become enum constants through one shared Gson instance that reads each constant's
 * serialized name, and list entries that match no constant are removed with mapNotNull. The
 * builder's vars carry the same defaults as the constructor parameters, so a field neither mapping
 * sets builds exactly as if it had been left out of the constructor. relatedCapabilities is a
 * MutableList handed over by reference, so a builder and every object it builds share and mutate
 * that single list.
 */
package com.brabefen.luna.model.capability

import com.brabefen.ble2.BluetoothCapabilities
import com.brabefen.luna.framework.Capabilities
import com.brabefen.luna.model.capability.response.HostHardwareLockCapabilitiesResponse
import com.brabefen.luna.model.capability.response.SupportedLockLanguagesModel
import com.brabefen.luna.model.capability.response.SupportedRingtoneModel
import com.brabefen.luna.model.capability.response.SupportedRingtoneVolumeModel
import com.brabefen.luna.model.capability.response.deviceCapabilities.LockCapabilitiesInstallInstructionsModel
import com.brabefen.luna.model.capability.response.deviceCapabilities.LockCapabilitiesResponse
import com.brabefen.luna.model.capability.response.deviceCapabilities.MatterInfo
import com.brabefen.luna.model.intermediary.capabilities.LockCapabilitiesData
import com.google.gson.Gson
import com.google.gson.JsonPrimitive
import kotlinx.parcelize.Parcelize

/**
 * What a lock can do, as the server reports it for the lock's hardware. Built by [Builder], either
 * from the API's answer ([Builder.fromAPI]) or from the stored row ([Builder.fromDB]); stored by
 * LockCapabilitiesData.toDB. The server's strings become the enums of this package through their
 * serialized names; a string no constant knows is dropped from a list.
 *
 * hostHardwareLockInfo and relatedCapabilities are the only vars: the repository fills the host
 * hardware info after the fetch, and the related capabilities are set by whoever loads them.
 */
@Parcelize
data class LockCapabilities(
    val universalDeviceID: String? = null,
    val serialID: String? = null,
    val type: Int = 0,
    val bluetooth: Boolean = false,
    val concurrentBLE: Int = 0,
    val supportsFastBridge: Boolean = false,
    val supportsBluetoothMTUExchange: Boolean = false,
    val doorSense: Boolean = false,
    val zwave: Boolean = false,
    val homekit: Boolean = false,
    val wifiSetupMode: WifiSetupMode? = null,
    val matterInfo: MatterInfo? = null,
    val autoLock: List<AutoLockCapability> = emptyList(),
    val autoClose: Set<AutoCloseCapability> = emptySet(),
    val autoOpen: Boolean = false,
    val operates: List<OperatesCapability> = emptyList(),
    val hasSpeaker: Boolean = false,
    val rtc: Boolean = false,
    val scheduledSmartAlerts: Boolean = false,
    val chipset: List<Chipset> = emptyList(),
    val chipPrimary: String? = null,
    val chipSecondary: String? = null,
    val chipTertiary: String? = null,
    val led: Boolean = false,
    val standalone: Boolean = false,
    val hardwareProfiles: List<HardwareProfile> = emptyList(),
    val validAccessories: List<HardwareProfile> = emptyList(),
    val integratedDeadbolt: Boolean = false,
    val installInstructions: LockCapabilitiesInstallInstructionsModel? = null,
    val hasIntegratedWiFi: Boolean = false,
    val wifiFrequencies: List<WiFiFrequency> = emptyList(),
    val batteryType: Battery? = null,
    val lockPositionDetection: LockPositionDetection? = null,
    val calibrationType: Calibration? = null,
    val hasQRCode: Boolean = false,
    val isFirstAugustLock: Boolean = false,
    val hasMagnetometer: Boolean = false,
    val manufacturer: String? = null,
    val insideLED: Boolean = false,
    val languages: List<String> = emptyList(),
    val wrongCode: Boolean = false,
    val shutdownTime: Boolean = false,
    val volume: List<String> = emptyList(),
    val oneTouch: Boolean = false,
    val hasModelNumber: Boolean = false,
    val hasSerialNumber: Boolean = false,
    val integratedKeypad: Boolean = false,
    val entryCodeSlots: Boolean = false,
    val operatingModes: List<HostLockOpModes> = emptyList(),
    val factoryResetRequiresBLEConnection: Boolean = false,
    val supportsFingerprintCredential: Boolean = false,
    val supportsFingerprintOnlyAccess: Boolean = false,
    val supportsIntegrationMode: Boolean = false,
    val supportsRFIDCredential: Boolean = false,
    val supportsRFIDLegacy: Boolean = false,
    val supportsRFIDOnlyAccess: Boolean = false,
    val supportsRFIDWithCode: Boolean = false,
    val supportsSecureMode: Boolean = false,
    val supportsSecureModeCodeDisable: Boolean = false,
    val supportsSecureModeMobileControl: Boolean = false,
    val supportsDeliveryMode: Boolean = false,
    val supportsSchedulePerUser: Boolean = false,
    val pinLength: Int? = null,
    val pinLengthMin: Int? = null,
    val pinLengthMax: Int? = null,
    val supportsLowBatteryAutoUnlock: Boolean = false,
    val supportedProtocols: List<SupportedHostLockProtocol> = emptyList(),
    val supportedLockLanguages: List<SupportedLockLanguagesModel> = emptyList(),
    var hostHardwareLockInfo: HostHardwareLockInfo? = null,
    val hostLockRequiresAuthorization: Boolean = false,
    val isAutoUnlockEnabled: Boolean = false,
    val supportsAutoUnlockScheduled: Boolean = false,
    val supportedPartners: List<String> = emptyList(),
    val isSupportsDualLockPrimary: Boolean = false,
    val isSupportsDualLockSecondary: Boolean = false,
    val supportsAutoHandingLock: Boolean = false,
    val supportsMasterCodeSetup: Boolean = false,
    val supportsMasterCodeLockSetting: Boolean = false,
    val noEntryCodeSchedule: Boolean = false,
    val supportsStatusDashboard: Boolean = false,
    val supportsEnrollDotInLockSetup: Boolean = false,
    val hasConfigurableTamperNotifications: Boolean = false,
    val masterPinSlot: Int = 0,
    val supportedModules: List<String> = emptyList(),
    val supportsFaceCredential: Boolean = false,
    val supportsFaceOnlyAccess: Boolean = false,
    val supportedDoorPositionSensors: List<String> = emptyList(),
    val supportsExternalFingerprintCredential: Boolean = false,
    val supportsShabbatMode: Boolean = false,
    val supportsHandlePositionSensor: Boolean = false,
    val supportedDots: List<String> = emptyList(),
    val supportsRotation: Boolean = false,
    val supportsInsideDoorPinCredential: Boolean = false,
    val insideDoorPinRegex: String? = null,
    val supportsMultiPointLockingNotification: Boolean = false,
    val supportedExtendedFunctions: List<ExtendedFunctions> = emptyList(),
    val supportsVacationMode: Boolean = false,
    val supportsLightToggle: Boolean = false,
    val doorAjarTiming: DoorAjarTiming? = null,
    val supportedRingtones: List<SupportedRingtoneModel> = emptyList(),
    val supportedRingtoneVolumes: List<SupportedRingtoneVolumeModel> = emptyList(),
    val supportsManualOperate: Boolean = false,
    val supportsPalmCredential: Boolean = false,
    val supportsPalmOnlyAccess: Boolean = false,
    val supportsVideoStreaming: Boolean = false,
    val supportsMotionDetection: Boolean = false,
    val quickMessage: List<QuickMessage>? = null,
    val voiceChangerPitch: List<VoiceChangerPitch>? = null,
    val isForceInstallationInstruction: Boolean = false,
    val showInstallationOptionalButton: Boolean = false,
    val hasDoorbell: Boolean = false,
    val requiresManualLock: Boolean = false,
    val disableExternalOneTouchLock: Boolean = false,
    val warnBeforeLocking: Boolean = false,
    val batteryLevelVisualization: BatteryLevelVisualization? = null,
    val showBatteryLevelIcon: Boolean = false,
    val isHiddenDoorAjarNotification: Boolean = false,
    val supportsSubscription: Boolean = false,
    var relatedCapabilities: MutableList<Capabilities> = mutableListOf()
) : Capabilities {

    // Reads every builder var at the moment build runs and passes it to the parameter of the same
    // name. A new capability needs four matching edits: a constructor parameter, a Builder var, a
    // line in this list and its mapping in fromAPI and fromDB. A parameter left out of this list
    // silently keeps its default even when the builder has set it, and no compiler error points
    // that out because every parameter has a default.
    constructor(builder: Builder) : this(
        universalDeviceID = builder.universalDeviceID,
        serialID = builder.serialID,
        type = builder.type,
        bluetooth = builder.bluetooth,
        concurrentBLE = builder.concurrentBLE,
        supportsFastBridge = builder.supportsFastBridge,
        supportsBluetoothMTUExchange = builder.supportsBluetoothMTUExchange,
        doorSense = builder.doorSense,
        zwave = builder.zwave,
        homekit = builder.homekit,
        wifiSetupMode = builder.wifiSetupMode,
        matterInfo = builder.matterInfo,
        autoLock = builder.autoLock,
        autoClose = builder.autoClose,
        autoOpen = builder.autoOpen,
        operates = builder.operates,
        hasSpeaker = builder.hasSpeaker,
        rtc = builder.rtc,
        scheduledSmartAlerts = builder.scheduledSmartAlerts,
        chipset = builder.chipset,
        chipPrimary = builder.chipPrimary,
        chipSecondary = builder.chipSecondary,
        chipTertiary = builder.chipTertiary,
        led = builder.led,
        standalone = builder.standalone,
        hardwareProfiles = builder.hardwareProfiles,
        validAccessories = builder.validAccessories,
        integratedDeadbolt = builder.integratedDeadbolt,
        installInstructions = builder.installInstructions,
        hasIntegratedWiFi = builder.hasIntegratedWiFi,
        wifiFrequencies = builder.wifiFrequencies,
        batteryType = builder.batteryType,
        lockPositionDetection = builder.lockPositionDetection,
        calibrationType = builder.calibrationType,
        hasQRCode = builder.hasQRCode,
        isFirstAugustLock = builder.isFirstAugustLock,
        hasMagnetometer = builder.hasMagnetometer,
        manufacturer = builder.manufacturer,
        insideLED = builder.insideLED,
        languages = builder.languages,
        wrongCode = builder.wrongCode,
        shutdownTime = builder.shutdownTime,
        volume = builder.volume,
        oneTouch = builder.oneTouch,
        hasModelNumber = builder.hasModelNumber,
        hasSerialNumber = builder.hasSerialNumber,
        integratedKeypad = builder.integratedKeypad,
        entryCodeSlots = builder.entryCodeSlots,
        operatingModes = builder.operatingModes,
        factoryResetRequiresBLEConnection = builder.factoryResetRequiresBLEConnection,
        supportsFingerprintCredential = builder.supportsFingerprintCredential,
        supportsFingerprintOnlyAccess = builder.supportsFingerprintOnlyAccess,
        supportsIntegrationMode = builder.supportsIntegrationMode,
        supportsRFIDCredential = builder.supportsRFIDCredential,
        supportsRFIDLegacy = builder.supportsRFIDLegacy,
        supportsRFIDOnlyAccess = builder.supportsRFIDOnlyAccess,
        supportsRFIDWithCode = builder.supportsRFIDWithCode,
        supportsSecureMode = builder.supportsSecureMode,
        supportsSecureModeCodeDisable = builder.supportsSecureModeCodeDisable,
        supportsSecureModeMobileControl = builder.supportsSecureModeMobileControl,
        supportsDeliveryMode = builder.supportsDeliveryMode,
        supportsSchedulePerUser = builder.supportsSchedulePerUser,
        pinLength = builder.pinLength,
        pinLengthMin = builder.pinLengthMin,
        pinLengthMax = builder.pinLengthMax,
        supportsLowBatteryAutoUnlock = builder.supportsLowBatteryAutoUnlock,
        supportedProtocols = builder.supportedProtocols,
        supportedLockLanguages = builder.supportedLockLanguages,
        hostHardwareLockInfo = builder.hostHardwareLockInfo,
        hostLockRequiresAuthorization = builder.hostLockRequiresAuthorization,
        isAutoUnlockEnabled = builder.isAutoUnlockEnabled,
        supportsAutoUnlockScheduled = builder.supportsAutoUnlockScheduled,
        supportedPartners = builder.supportedPartners,
        isSupportsDualLockPrimary = builder.isSupportsDualLockPrimary,
        isSupportsDualLockSecondary = builder.isSupportsDualLockSecondary,
        supportsAutoHandingLock = builder.supportsAutoHandingLock,
        supportsMasterCodeSetup = builder.supportsMasterCodeSetup,
        supportsMasterCodeLockSetting = builder.supportsMasterCodeLockSetting,
        noEntryCodeSchedule = builder.noEntryCodeSchedule,
        supportsStatusDashboard = builder.supportsStatusDashboard,
        supportsEnrollDotInLockSetup = builder.supportsEnrollDotInLockSetup,
        hasConfigurableTamperNotifications = builder.hasConfigurableTamperNotifications,
        masterPinSlot = builder.masterPinSlot,
        supportedModules = builder.supportedModules,
        supportsFaceCredential = builder.supportsFaceCredential,
        supportsFaceOnlyAccess = builder.supportsFaceOnlyAccess,
        supportedDoorPositionSensors = builder.supportedDoorPositionSensors,
        supportsExternalFingerprintCredential = builder.supportsExternalFingerprintCredential,
        supportsShabbatMode = builder.supportsShabbatMode,
        supportsHandlePositionSensor = builder.supportsHandlePositionSensor,
        supportedDots = builder.supportedDots,
        supportsRotation = builder.supportsRotation,
        supportsInsideDoorPinCredential = builder.supportsInsideDoorPinCredential,
        insideDoorPinRegex = builder.insideDoorPinRegex,
        supportsMultiPointLockingNotification = builder.supportsMultiPointLockingNotification,
        supportedExtendedFunctions = builder.supportedExtendedFunctions,
        supportsVacationMode = builder.supportsVacationMode,
        supportsLightToggle = builder.supportsLightToggle,
        doorAjarTiming = builder.doorAjarTiming,
        supportedRingtones = builder.supportedRingtones,
        supportedRingtoneVolumes = builder.supportedRingtoneVolumes,
        supportsManualOperate = builder.supportsManualOperate,
        supportsPalmCredential = builder.supportsPalmCredential,
        supportsPalmOnlyAccess = builder.supportsPalmOnlyAccess,
        supportsVideoStreaming = builder.supportsVideoStreaming,
        supportsMotionDetection = builder.supportsMotionDetection,
        quickMessage = builder.quickMessage,
        voiceChangerPitch = builder.voiceChangerPitch,
        isForceInstallationInstruction = builder.isForceInstallationInstruction,
        showInstallationOptionalButton = builder.showInstallationOptionalButton,
        hasDoorbell = builder.hasDoorbell,
        requiresManualLock = builder.requiresManualLock,
        disableExternalOneTouchLock = builder.disableExternalOneTouchLock,
        warnBeforeLocking = builder.warnBeforeLocking,
        batteryLevelVisualization = builder.batteryLevelVisualization,
        showBatteryLevelIcon = builder.showBatteryLevelIcon,
        isHiddenDoorAjarNotification = builder.isHiddenDoorAjarNotification,
        supportsSubscription = builder.supportsSubscription,
        relatedCapabilities = builder.relatedCapabilities
    )

    /** A lock that can be either side of a dual-lock pair. */
    fun isSupportsDualLock(): Boolean = isSupportsDualLockPrimary || isSupportsDualLockSecondary

    /** Auto-lock is offered when the lock reports any auto-lock kind other than NONE. */
    fun isAutoLockEnabled(): Boolean = autoLock.any { it != AutoLockCapability.NONE }

    /** The lock accepts more than one Bluetooth connection at a time. */
    fun canPairMultipleBleConnections(): Boolean = concurrentBLE > 1

    /** The host hardware asks for the calibration steps. */
    fun isCalibrationNeeded(): Boolean = hostHardwareLockInfo?.calibrationStepsNeeded ?: false

    /** The lock finds its own door and bolt positions, so the door needs no manual calibration. */
    fun isDoorCalibrationAutomatic(): Boolean = lockPositionDetection == LockPositionDetection.AUTOMATIC

    /**
     * The lock has a calibration the user can run: the same rule as the Calibrate row of the lock
     * settings (Lock.requiresCalibration).
     */
    fun canCalibrate(): Boolean = isCalibrationNeeded() || !isDoorCalibrationAutomatic()

    /** The Unity device page has something to show: language, volume, indicator light or delivery mode. */
    fun isUnityDeviceSettingEnabled(): Boolean =
        languages.isNotEmpty() || supportedLockLanguages.isNotEmpty() || volume.isNotEmpty() ||
            insideLED || supportsDeliveryMode

    /**
     * The chip name the firmware server knows for the chip at [index] (0 primary, 1 secondary,
     * 2 tertiary): the connection's chip field for that index, else the one stored here, else the
     * name of the chipset list's entry at the index; null when none is known.
     */
    fun getChipNameForOTA(bluetoothCapabilities: BluetoothCapabilities?, index: Int): String? {
        // Indexes 0, 1 and 2 pick the named chip fields. The elvis operator falls back to the
        // stored name only when the connection object is null or its field for that chip is null,
        // so any non-null connection value wins. For example, index 1 with a connection that has
        // no secondary chip returns the stored chipSecondary when that is set.
        val chipName = when (index) {
            // An empty string from the connection is non-null, so it replaces the stored
            // chipPrimary here; the emptiness check below then sends the lookup on to the chipset
            // list, and the stored name is never read.
            0 -> bluetoothCapabilities?.chipPrimary ?: chipPrimary
            1 -> bluetoothCapabilities?.chipSecondary ?: chipSecondary
            2 -> bluetoothCapabilities?.chipTertiary ?: chipTertiary
            else -> null
        }
        // Null and empty names both fall through to the chipset list. Any index other than 0, 1 or
        // 2 got null from the when above, so such an index always reaches the list lookup.
        if (!chipName.isNullOrEmpty()) {
            return chipName
        }
        // getOrNull returns null for a negative index or one past the end. With two chipset
        // entries and no tertiary name known, index 2 therefore yields null. The list positions
        // are those left after unknown names were dropped while building, so an unknown first
        // entry moves the second one to index 0.
        return chipset.getOrNull(index)?.let { Chipset.getChipsetString(it) }
    }

    // A mutable mirror of the constructor parameters with the same defaults. fromAPI and fromDB
    // both use apply and return this same builder, so calls chain as
    // Builder().fromAPI(response).build(). If both are called on one builder, the later call
    // overwrites every field it assigns. Fields the later call does not assign keep the earlier
    // value, such as the two IDs, which only fromDB sets.
    class Builder {
        /**
         * Only fromDB assigns the device and serial IDs. A builder filled only from the API builds
         * with both of them null.
         */
        var universalDeviceID: String? = null
        var serialID: String? = null
        /**
         * fromAPI reads an absent type as 0, which is the same value an unfilled builder has.
         */
        var type: Int = 0
        var bluetooth: Boolean = false
        /**
         * canPairMultipleBleConnections needs a value above 1, so the default 0, an absent value
         * and a reported 1 all mean a single connection.
         */
        var concurrentBLE: Int = 0
        var supportsFastBridge: Boolean = false
        var supportsBluetoothMTUExchange: Boolean = false
        var doorSense: Boolean = false
        var zwave: Boolean = false
        var homekit: Boolean = false
        var wifiSetupMode: WifiSetupMode? = null
        var matterInfo: MatterInfo? = null
        /**
         * isAutoLockEnabled is true once any entry is not NONE. An empty list, or one that holds
         * only NONE, turns auto-lock off.
         */
        var autoLock: List<AutoLockCapability> = emptyList()
        /**
         * Held as a Set, so two server strings naming the same constant end up as a single entry,
         * and the original order is not something callers should rely on.
         */
        var autoClose: Set<AutoCloseCapability> = emptySet()
        var autoOpen: Boolean = false
        var operates: List<OperatesCapability> = emptyList()
        var hasSpeaker: Boolean = false
        var rtc: Boolean = false
        var scheduledSmartAlerts: Boolean = false
        /**
         * Kept in the server's order because getChipNameForOTA falls back to this list by position
         * when no chip name is found for an index.
         */
        var chipset: List<Chipset> = emptyList()
        /**
         * The three named chips are read before the chipset list. fromAPI sets all three to null
         * when the response has no chipSets section.
         */
        var chipPrimary: String? = null
        var chipSecondary: String? = null
        var chipTertiary: String? = null
        var led: Boolean = false
        var standalone: Boolean = false
        var hardwareProfiles: List<HardwareProfile> = emptyList()
        var validAccessories: List<HardwareProfile> = emptyList()
        var integratedDeadbolt: Boolean = false
        var installInstructions: LockCapabilitiesInstallInstructionsModel? = null
        var hasIntegratedWiFi: Boolean = false
        var wifiFrequencies: List<WiFiFrequency> = emptyList()
        /**
         * Null means the source sent no battery type. fromAPI uses UNKNOWN when a type was sent
         * but no constant matched, so the two cases stay apart.
         */
        var batteryType: Battery? = null
        /**
         * A null value makes isDoorCalibrationAutomatic false, so canCalibrate returns true even
         * when no host hardware info is present.
         */
        var lockPositionDetection: LockPositionDetection? = null
        /**
         * Follows the same rule as batteryType: null when absent, UNKNOWN when the sent name
         * matches no constant.
         */
        var calibrationType: Calibration? = null
        var hasQRCode: Boolean = false
        var isFirstAugustLock: Boolean = false
        var hasMagnetometer: Boolean = false
        var manufacturer: String? = null
        var insideLED: Boolean = false
        /**
         * Raw server strings with no enum mapping. A non-empty list, like a non-empty volume list,
         * alone makes isUnityDeviceSettingEnabled true.
         */
        var languages: List<String> = emptyList()
        var wrongCode: Boolean = false
        var shutdownTime: Boolean = false
        var volume: List<String> = emptyList()
        var oneTouch: Boolean = false
        var hasModelNumber: Boolean = false
        var hasSerialNumber: Boolean = false
        var integratedKeypad: Boolean = false
        var entryCodeSlots: Boolean = false
        var operatingModes: List<HostLockOpModes> = emptyList()
        var factoryResetRequiresBLEConnection: Boolean = false
        var supportsFingerprintCredential: Boolean = false
        var supportsFingerprintOnlyAccess: Boolean = false
        var supportsIntegrationMode: Boolean = false
        var supportsRFIDCredential: Boolean = false
        var supportsRFIDLegacy: Boolean = false
        var supportsRFIDOnlyAccess: Boolean = false
        var supportsRFIDWithCode: Boolean = false
        var supportsSecureMode: Boolean = false
        var supportsSecureModeCodeDisable: Boolean = false
        var supportsSecureModeMobileControl: Boolean = false
        var supportsDeliveryMode: Boolean = false
        var supportsSchedulePerUser: Boolean = false
        /**
         * Null means no length was reported. fromAPI copies nulls through as they are, and fromDB
         * turns a stored 0 into null, so 0 never reaches the built object.
         */
        var pinLength: Int? = null
        var pinLengthMin: Int? = null
        var pinLengthMax: Int? = null
        var supportsLowBatteryAutoUnlock: Boolean = false
        var supportedProtocols: List<SupportedHostLockProtocol> = emptyList()
        var supportedLockLanguages: List<SupportedLockLanguagesModel> = emptyList()
        /**
         * When this stays null, isCalibrationNeeded returns false, and canCalibrate then depends
         * only on lockPositionDetection.
         */
        var hostHardwareLockInfo: HostHardwareLockInfo? = null
        var hostLockRequiresAuthorization: Boolean = false
        /**
         * Set from the response with no fallback, so the response's autoUnlock must already be a
         * non-null Boolean for this to compile.
         */
        var isAutoUnlockEnabled: Boolean = false
        var supportsAutoUnlockScheduled: Boolean = false
        var supportedPartners: List<String> = emptyList()
        var isSupportsDualLockPrimary: Boolean = false
        var isSupportsDualLockSecondary: Boolean = false
        var supportsAutoHandingLock: Boolean = false
        var supportsMasterCodeSetup: Boolean = false
        var supportsMasterCodeLockSetting: Boolean = false
        var noEntryCodeSchedule: Boolean = false
        var supportsStatusDashboard: Boolean = false
        var supportsEnrollDotInLockSetup: Boolean = false
        var hasConfigurableTamperNotifications: Boolean = false
        /**
         * A plain Int with 0 as the default in both sources. Unlike the PIN lengths, a stored 0 is
         * not converted to null.
         */
        var masterPinSlot: Int = 0
        var supportedModules: List<String> = emptyList()
        var supportsFaceCredential: Boolean = false
        var supportsFaceOnlyAccess: Boolean = false
        var supportedDoorPositionSensors: List<String> = emptyList()
        var supportsExternalFingerprintCredential: Boolean = false
        var supportsShabbatMode: Boolean = false
        var supportsHandlePositionSensor: Boolean = false
        var supportedDots: List<String> = emptyList()
        var supportsRotation: Boolean = false
        var supportsInsideDoorPinCredential: Boolean = false
        var insideDoorPinRegex: String? = null
        var supportsMultiPointLockingNotification: Boolean = false
        /**
         * fromAPI derives this list from the two flags that follow, while fromDB reads the list
         * and the two flags from the row separately.
         */
        var supportedExtendedFunctions: List<ExtendedFunctions> = emptyList()
        /**
         * The two flags below are set before the list in fromAPI, and the list is built from their
         * values.
         */
        var supportsVacationMode: Boolean = false
        var supportsLightToggle: Boolean = false
        var doorAjarTiming: DoorAjarTiming? = null
        var supportedRingtones: List<SupportedRingtoneModel> = emptyList()
        var supportedRingtoneVolumes: List<SupportedRingtoneVolumeModel> = emptyList()
        var supportsManualOperate: Boolean = false
        var supportsPalmCredential: Boolean = false
        var supportsPalmOnlyAccess: Boolean = false
        var supportsVideoStreaming: Boolean = false
        var supportsMotionDetection: Boolean = false
        /**
         * These two lists stay null when the source has no value, while every other list defaults
         * to empty. Callers therefore need a null check before using them.
         */
        var quickMessage: List<QuickMessage>? = null
        var voiceChangerPitch: List<VoiceChangerPitch>? = null
        var isForceInstallationInstruction: Boolean = false
        var showInstallationOptionalButton: Boolean = false
        var hasDoorbell: Boolean = false
        var requiresManualLock: Boolean = false
        var disableExternalOneTouchLock: Boolean = false
        var warnBeforeLocking: Boolean = false
        var batteryLevelVisualization: BatteryLevelVisualization? = null
        var showBatteryLevelIcon: Boolean = false
        var isHiddenDoorAjarNotification: Boolean = false
        var supportsSubscription: Boolean = false
        /**
         * A val whose list is given to every object this builder builds, so adding to it after
         * build also changes those objects' relatedCapabilities. Neither fromAPI nor fromDB
         * touches it.
         */
        val relatedCapabilities: MutableList<Capabilities> = mutableListOf()

        /**
         * Takes every field the server sent; a missing response leaves the defaults. Absent flags
         * read false, absent lists empty, and absent PIN lengths stay null.
         */
        fun fromAPI(response: LockCapabilitiesResponse?): Builder = apply {
            // A null response returns from the apply block at once and leaves the builder as it
            // was: defaults on a fresh builder, or whatever an earlier fromDB call set.
            if (response == null) {
                return@apply
            }
            // Absent scalars fall back to the same values as the builder defaults, so a partial
            // response builds the same as a response that sends those defaults explicitly.
            type = response.type ?: 0
            bluetooth = response.bluetooth ?: false
            concurrentBLE = response.concurrentBLE ?: 0
            supportsFastBridge = response.supportsFastBridge ?: false
            supportsBluetoothMTUExchange = response.supportsBluetoothMTUExchange ?: false
            doorSense = response.doorSense ?: false
            zwave = response.zwave ?: false
            homekit = response.homekit ?: false
            // Matched against each constant's value property, not through Gson serialized names.
            // The first constant whose value equals the response value is chosen, and a value that
            // no constant has gives null, just as an absent value does.
            wifiSetupMode = response.wifiSetupMode?.let { value -> WifiSetupMode.values().firstOrNull { it.value == value } }
            // Taken as the response object itself, with no mapping or copying of its contents.
            matterInfo = response.matterInfo
            autoLock = enumsOf(response.autolock)
            // The type argument is written out because toSet leaves nothing to infer it from.
            // Duplicate names collapse into one element.
            autoClose = enumsOf<AutoCloseCapability>(response.autoClose).toSet()
            autoOpen = response.autoOpen ?: false
            operates = enumsOf(response.operates)
            hasSpeaker = response.hasSpeaker ?: false
            rtc = response.rtc ?: false
            scheduledSmartAlerts = response.scheduledSmartAlerts ?: false
            // Unknown names are removed before the index lookup in getChipNameForOTA. For example,
            // if the first of two names is unknown, the known one ends up at index 0.
            chipset = enumsOf(response.chipset)
            // A missing chipSets section gives null for all three chips, and the chipset list is
            // then the only fallback left.
            chipPrimary = response.chipSets?.primary
            chipSecondary = response.chipSets?.secondary
            chipTertiary = response.chipSets?.tertiary
            led = response.led ?: false
            standalone = response.standalone ?: false
            hardwareProfiles = enumsOf(response.hardwareProfiles)
            validAccessories = enumsOf(response.validAccessories)
            integratedDeadbolt = response.integratedDeadbolt ?: false
            installInstructions = response.installInstructions
            hasIntegratedWiFi = response.hasIntegratedWiFi ?: false
            wifiFrequencies = enumsOf(response.wifiFrequencies)
            // An absent type stays null. A sent name that matches no constant becomes
            // Battery.UNKNOWN, because enumOf returns null for it and the elvis replaces that
            // null.
            batteryType = response.batteryType?.let { enumOf<Battery>(it) ?: Battery.UNKNOWN }
            // An absent value stays null. A sent value goes to
            // LockPositionDetection.valueOfPosition and not to the Gson-based enumOf.
            lockPositionDetection = response.lockPositionDetection?.let { LockPositionDetection.valueOfPosition(it) }
            // Follows the same pattern as batteryType, with Calibration.UNKNOWN used for a name no
            // constant matches.
            calibrationType = response.calibrationType?.let { enumOf<Calibration>(it) ?: Calibration.UNKNOWN }
            hasQRCode = response.hasQRCode ?: false
            isFirstAugustLock = response.isFirstAugustLock ?: false
            hasMagnetometer = response.hasMagnetometer ?: false
            manufacturer = response.manufacturer
            insideLED = response.insideLED ?: false
            // An absent list becomes empty, and its strings are kept exactly as sent.
            languages = response.languages.orEmpty()
            wrongCode = response.wrongCode ?: false
            shutdownTime = response.shutdownTime ?: false
            volume = response.volume.orEmpty()
            oneTouch = response.oneTouch ?: false
            hasModelNumber = response.hasModelNumber ?: false
            hasSerialNumber = response.hasSerialNumber ?: false
            integratedKeypad = response.integratedKeypad ?: false
            entryCodeSlots = response.entryCodeSlots ?: false
            operatingModes = enumsOf(response.operatingModes)
            factoryResetRequiresBLEConnection = response.factoryResetRequiresBLEConnection ?: false
            supportsFingerprintCredential = response.supportsFingerprintCredential ?: false
            supportsFingerprintOnlyAccess = response.supportsFingerprintOnlyAccess ?: false
            supportsIntegrationMode = response.supportsIntegrationMode ?: false
            supportsRFIDCredential = response.supportsRFIDCredential ?: false
            supportsRFIDLegacy = response.supportsRFIDLegacy ?: false
            supportsRFIDOnlyAccess = response.supportsRFIDOnlyAccess ?: false
            supportsRFIDWithCode = response.supportsRFIDWithCode ?: false
            supportsSecureMode = response.supportsSecureMode ?: false
            supportsSecureModeCodeDisable = response.supportsSecureModeCodeDisable ?: false
            supportsSecureModeMobileControl = response.supportsSecureModeMobileControl ?: false
            supportsDeliveryMode = response.supportsDeliveryMode ?: false
            supportsSchedulePerUser = response.supportsSchedulePerUser ?: false
            // Copied as sent, so an absent length stays null and an explicit 0 from the server
            // stays 0. Only fromDB turns 0 into null.
            pinLength = response.pinLength
            pinLengthMin = response.pinLengthMin
            pinLengthMax = response.pinLengthMax
            supportsLowBatteryAutoUnlock = response.supportsLowBatteryAutoUnlock ?: false
            supportedProtocols = enumsOf(response.supportedProtocols)
            supportedLockLanguages = response.supportedLockLanguages.orEmpty()
            // The section becomes a HostHardwareLockInfo only when the response includes it. For
            // example, an fwhhID of 0x1A and one of 1A both become 26. A value that is not hex
            // becomes 0, and so does an upper-case 0X prefix, because removePrefix is
            // case-sensitive and leaves that prefix in place.
            hostHardwareLockInfo = response.hostHardwareLockInfo?.let { hostHardwareLockInfoOf(it) }
            hostLockRequiresAuthorization = response.hostLockRequiresAuthorization ?: false
            // Assigned with no elvis fallback, unlike the flags around it.
            isAutoUnlockEnabled = response.autoUnlock
            supportsAutoUnlockScheduled = response.supportsAutoUnlockScheduled ?: false
            supportedPartners = response.supportedPartners.orEmpty()
            isSupportsDualLockPrimary = response.supportsDualLockPrimary ?: false
            isSupportsDualLockSecondary = response.supportsDualLockSecondary ?: false
            hasConfigurableTamperNotifications = response.hasConfigurableTamperNotifications ?: false
            masterPinSlot = response.masterPinSlot ?: 0
            supportedModules = response.supportedModules.orEmpty()
            supportsFaceCredential = response.supportsFaceCredential ?: false
            supportsFaceOnlyAccess = response.supportsFaceOnlyAccess ?: false
            supportedDoorPositionSensors = response.supportedDoorPositionSensors.orEmpty()
            supportsExternalFingerprintCredential = response.supportsExternalFingerprintCredential ?: false
            supportsShabbatMode = response.supportsShabbatMode ?: false
            supportsHandlePositionSensor = response.supportsHandlePositionSensor ?: false
            supportedDots = response.supportedDots.orEmpty()
            supportsRotation = response.supportsRotation ?: false
            // Also assigned directly, so this response field is non-nullable as well.
            supportsInsideDoorPinCredential = response.supportsInsideDoorPinCredential
            insideDoorPinRegex = response.insideDoorPinRegex
            supportsMultiPointLockingNotification = response.supportsMultiPointLockingNotification ?: false
            // Both flags have to be set before the list below, because the list reads their
            // current values. Moving the listOfNotNull call above these two lines would build the
            // list from the previous values.
            supportsVacationMode = response.supportedExtendedFunctions?.vacationMode ?: false
            supportsLightToggle = response.supportedExtendedFunctions?.lightToggle ?: false
            // Each takeIf gives null when its flag is off, and listOfNotNull drops those nulls.
            // For example, vacation mode on and light toggle off gives a list holding only
            // VacationMode, and both on gives LightToggle first, then VacationMode.
            supportedExtendedFunctions = listOfNotNull(
                ExtendedFunctions.LightToggle.takeIf { supportsLightToggle },
                ExtendedFunctions.VacationMode.takeIf { supportsVacationMode }
            )
            // Taken as the response object itself. It may be null.
            doorAjarTiming = response.doorAjarTiming
            supportedRingtones = response.supportedRingtones.orEmpty()
            supportedRingtoneVolumes = response.supportedRingtoneVolumes.orEmpty()
            supportsManualOperate = response.supportsManualOperate ?: false
            supportsPalmCredential = response.supportsPalmCredential ?: false
            supportsPalmOnlyAccess = response.supportsPalmOnlyAccess ?: false
            supportsVideoStreaming = response.supportsVideoStreaming ?: false
            supportsMotionDetection = response.supportsMotionDetection ?: false
            hasDoorbell = response.hasDoorbell ?: false
            requiresManualLock = response.requiresManualLock ?: false
            disableExternalOneTouchLock = response.disableExternalOneTouchLock ?: false
            // Top-level response fields end here. The flags below come from the uxCapabilities
            // section.
            supportsSubscription = response.supportsSubscription ?: false

            // With no ux section, every ux flag reads false, and batteryLevelVisualization,
            // quickMessage and voiceChangerPitch stay null.
            val ux = response.uxCapabilities
            supportsAutoHandingLock = ux?.supportsAutoHandingLock ?: false
            supportsMasterCodeSetup = ux?.supportsMasterCodeSetup ?: false
            supportsMasterCodeLockSetting = ux?.supportsMasterCodeLockSetting ?: false
            noEntryCodeSchedule = ux?.noEntryCodeSchedule ?: false
            supportsStatusDashboard = ux?.supportsStatusDashboard ?: false
            supportsEnrollDotInLockSetup = ux?.supportsEnrollDotInLockSetup ?: false
            // Kept nullable with no fallback value, unlike the ux flags around it.
            batteryLevelVisualization = ux?.batteryLevelVisualization
            showBatteryLevelIcon = ux?.showBatteryLevelIcon ?: false
            isHiddenDoorAjarNotification = ux?.isHiddenDoorAjarNotification ?: false
            // The ux section's quickMessages and voiceChangerPitches are copied as they are, so
            // null stays null and is not turned into an empty list.
            quickMessage = ux?.quickMessages
            voiceChangerPitch = ux?.voiceChangerPitches
            isForceInstallationInstruction = ux?.isForceInstallationInstruction ?: false
            showInstallationOptionalButton = ux?.showInstallationOptionalButton ?: false
            warnBeforeLocking = ux?.warnBeforeLocking ?: false
        }

        /**
         * Takes the stored row. The row's list converters give untyped lists; entries of another
         * type (unknown names loaded as null) are dropped. A stored PIN length of 0 means none was
         * reported and reads as null.
         */
        fun fromDB(data: LockCapabilitiesData): Builder = apply {
            // This is the only place universalDeviceID and serialID get a value. The row's udID
            // becomes universalDeviceID.
            universalDeviceID = data.udID
            serialID = data.serialID
            type = data.type
            bluetooth = data.isBluetooth
            concurrentBLE = data.concurrentBLE
            supportsFastBridge = data.isSupportsFastBridge
            // Some values are read through row methods and others through properties. Each one
            // maps to the same-named builder field.
            supportsBluetoothMTUExchange = data.supportsBluetoothMTUExchange()
            doorSense = data.isDoorSense
            zwave = data.isZwave
            homekit = data.isHomekit
            // Taken already typed from the row, with no matching by value as fromAPI does.
            wifiSetupMode = data.wifiSetupMode()
            matterInfo = data.matterInfo()
            // A null column becomes an empty list before filtering, so a row with no auto-lock
            // data builds with auto-lock off.
            autoLock = data.autoLock.orEmpty().filterIsInstance<AutoLockCapability>()
            autoClose = data.autoClose.orEmpty().filterIsInstance<AutoCloseCapability>().toSet()
            autoOpen = data.autoOpen
            operates = data.operates.orEmpty().filterIsInstance<OperatesCapability>()
            hasSpeaker = data.isHasSpeaker
            rtc = data.isRtc
            scheduledSmartAlerts = data.isScheduledSmartAlerts
            // Filtering can move later entries to lower positions, which changes the index that
            // getChipNameForOTA uses for its fallback.
            chipset = data.chipset.orEmpty().filterIsInstance<Chipset>()
            chipPrimary = data.chipPrimary
            chipSecondary = data.chipSecondary
            chipTertiary = data.chipTertiary
            led = data.isLed
            standalone = data.isStandalone
            hardwareProfiles = data.hardwareProfiles.orEmpty().filterIsInstance<HardwareProfile>()
            validAccessories = data.validAccessories.orEmpty().filterIsInstance<HardwareProfile>()
            integratedDeadbolt = data.isIntegratedDeadbolt
            installInstructions = data.installInstructions
            hasIntegratedWiFi = data.isHasIntegratedWiFi
            wifiFrequencies = data.wifiFrequencies.orEmpty().filterIsInstance<WiFiFrequency>()
            // These three are read from the row already typed. A null stored value stays null and
            // is never turned into UNKNOWN here.
            batteryType = data.batteryType
            lockPositionDetection = data.lockPositionDetection
            calibrationType = data.calibrationType
            hasQRCode = data.isHasQRCode
            isFirstAugustLock = data.isFirstAugustLock
            hasMagnetometer = data.isHasMagnetometer
            manufacturer = data.manufacturer
            insideLED = data.isInsideLED
            // Only String entries are kept. Entries of any other type in the stored list are
            // removed.
            languages = data.languages.orEmpty().filterIsInstance<String>()
            wrongCode = data.isWrongCode
            shutdownTime = data.isShutdownTime
            volume = data.volume.orEmpty().filterIsInstance<String>()
            oneTouch = data.isOneTouch
            hasModelNumber = data.isHasModelNumber
            hasSerialNumber = data.isHasSerialNumber
            integratedKeypad = data.isIntegratedKeypad
            entryCodeSlots = data.isEntryCodeSlots
            operatingModes = data.operatingModes.orEmpty().filterIsInstance<HostLockOpModes>()
            factoryResetRequiresBLEConnection = data.isFactoryResetRequiresBLEConnection
            supportsFingerprintCredential = data.isSupportsFingerprintCredential
            supportsFingerprintOnlyAccess = data.isSupportsFingerprintOnlyAccess
            supportsIntegrationMode = data.isSupportsIntegrationMode
            supportsRFIDCredential = data.isSupportsRFIDCredential
            supportsRFIDLegacy = data.isSupportsRFIDLegacy
            supportsRFIDOnlyAccess = data.isSupportsRFIDOnlyAccess
            supportsRFIDWithCode = data.isSupportsRFIDWithCode
            supportsSecureMode = data.isSupportsSecureMode
            supportsSecureModeCodeDisable = data.isSupportsSecureModeCodeDisable
            supportsSecureModeMobileControl = data.isSupportsSecureModeMobileControl
            supportsDeliveryMode = data.supportsDeliveryMode
            supportsSchedulePerUser = data.isSupportsSchedulePerUser
            // For example, a stored 6 stays 6, while a stored 0 becomes null, the same as an
            // absent length from the API.
            pinLength = data.pinLength.takeIf { it != 0 }
            pinLengthMin = data.pinLengthMin.takeIf { it != 0 }
            pinLengthMax = data.pinLengthMax.takeIf { it != 0 }
            supportsLowBatteryAutoUnlock = data.isSupportsLowBatteryAutoUnlock
            supportedProtocols = data.supportedProtocols.orEmpty().filterIsInstance<SupportedHostLockProtocol>()
            supportedLockLanguages = data.supportedLockLanguages.orEmpty().filterIsInstance<SupportedLockLanguagesModel>()
            // The stored object is taken whole, so isCalibrationNeeded matches the
            // calibration-steps flag it held when it was saved.
            hostHardwareLockInfo = data.hostHardwareLockInfo
            hostLockRequiresAuthorization = data.isHostLockRequiresAuthorization
            // Read from the row with no fallback value.
            isAutoUnlockEnabled = data.isAutoUnlockEnabled
            supportsAutoUnlockScheduled = data.supportsAutoUnlockScheduled()
            supportedPartners = data.supportedPartners.orEmpty().filterIsInstance<String>()
            isSupportsDualLockPrimary = data.isSupportsDualLockPrimary
            isSupportsDualLockSecondary = data.isSupportsDualLockSecondary
            supportsAutoHandingLock = data.isSupportsAutoHandingLock
            supportsMasterCodeSetup = data.isSupportsMasterCodeSetup
            supportsMasterCodeLockSetting = data.isSupportsMasterCodeLockSetting
            noEntryCodeSchedule = data.isNoEntryCodeSchedule
            supportsStatusDashboard = data.supportsStatusDashboard
            supportsEnrollDotInLockSetup = data.supportsEnrollDotInLockSetup
            hasConfigurableTamperNotifications = data.hasConfigurableTamperNotifications
            masterPinSlot = data.masterPinSlot
            supportedModules = data.supportedModules.orEmpty().filterIsInstance<String>()
            supportsFaceCredential = data.isSupportsFaceCredential
            supportsFaceOnlyAccess = data.isSupportsFaceOnlyAccess
            supportedDoorPositionSensors = data.supportedDoorPositionSensors.orEmpty().filterIsInstance<String>()
            supportsExternalFingerprintCredential = data.isSupportsExternalFingerprintCredential
            supportsShabbatMode = data.supportsShabbatMode()
            supportsHandlePositionSensor = data.supportsHandlePositionSensor
            supportedDots = data.supportedDots.orEmpty().filterIsInstance<String>()
            supportsRotation = data.supportsRotation
            supportsInsideDoorPinCredential = data.supportsInsideDoorPinCredential
            insideDoorPinRegex = data.insideDoorPinRegex
            supportsMultiPointLockingNotification = data.supportsMultiPointLockingNotification()
            // Read as a separate stored list, not rebuilt from the two flags that follow.
            supportedExtendedFunctions = data.supportedExtendedFunctions.orEmpty().filterIsInstance<ExtendedFunctions>()
            supportsVacationMode = data.supportsVacationMode()
            supportsLightToggle = data.supportsLightToggle()
            doorAjarTiming = data.doorAjarTiming
            supportedRingtones = data.supportedRingtones.orEmpty().filterIsInstance<SupportedRingtoneModel>()
            supportedRingtoneVolumes = data.supportedRingtoneVolumes.orEmpty().filterIsInstance<SupportedRingtoneVolumeModel>()
            supportsManualOperate = data.supportsManualOperate()
            supportsPalmCredential = data.isSupportsPalmCredential
            supportsPalmOnlyAccess = data.isSupportsPalmOnlyAccess
            supportsVideoStreaming = data.isSupportsVideoStreaming
            supportsMotionDetection = data.isSupportsMotionDetection
            // These stay null when the row has none, matching what fromAPI gives for an absent ux
            // section.
            quickMessage = data.quickMessages
            voiceChangerPitch = data.voiceChangerPitches
            isForceInstallationInstruction = data.isForceInstallationInstruction
            showInstallationOptionalButton = data.showInstallationOptionalButton()
            hasDoorbell = data.hasDoorbell()
            requiresManualLock = data.requiresManualLock()
            disableExternalOneTouchLock = data.disableExternalOneTouchLock
            warnBeforeLocking = data.warnBeforeLocking
            batteryLevelVisualization = data.batteryLevelVisualization
            showBatteryLevelIcon = data.showBatteryLevelIcon()
            isHiddenDoorAjarNotification = data.isHiddenDoorAjarNotification
            // Leaves relatedCapabilities and the builder's other unassigned state as they were.
            supportsSubscription = data.supportsSubscription
        }

        /**
         * Builds from the builder's current values. Changing a var afterwards does not affect
         * objects already built, but relatedCapabilities is the same list in both.
         */
        fun build(): LockCapabilities = LockCapabilities(this)

        /**
         * Private to Builder, and used only by the enum and host hardware conversions in fromAPI.
         */
        private companion object {
            // One Gson instance reused for every conversion. Gson's enum adapter matches a
            // constant's serialized name or its alternates, and returns null when no constant
            // matches.
            val gson = Gson()

            /** The constant whose serialized name (or alternate) is [value], or null. */
            inline fun <reified T : Enum<T>> enumOf(value: String): T? =
                gson.fromJson(JsonPrimitive(value), T::class.java)

            // A null list gives an empty one. Order is kept and unknown names are removed, so
            // three names with an unknown one in the middle give two constants in their original
            // order.
            inline fun <reified T : Enum<T>> enumsOf(values: List<String>?): List<T> =
                values.orEmpty().mapNotNull { enumOf<T>(it) }

            /**
             * The capabilities' host hardware section in the shape the host hardware endpoint
             * gives (HostHardwareLockInfo.fromJson): the ID is hex with or without "0x", and the
             * flags the section lacks read false, the relay count -1.
             */
            fun hostHardwareLockInfoOf(response: HostHardwareLockCapabilitiesResponse) = HostHardwareLockInfo(
                firmwareHostHardwareID = response.fwhhID?.removePrefix("0x")?.toIntOrNull(16) ?: 0,
                doorSenseRequired = response.doorSenseRequired ?: false,
                unlatchEnabled = response.unlatch ?: false,
                autoUnlockAllowed = response.autoUnlock ?: false,
                autoLockAllowed = response.autoLock ?: false,
                calibrationStepsNeeded = response.calibrationSteps ?: false,
                flipupHandle = false,
                decoupledCylinder = false,
                unlatchOnly = false,
                noDeadbolt = false,
                numberOfRelays = -1,
                autoUnlockScheduledAllowed = false
            )
        }
    }
}
