/*
 * Stores one lock's capability flags, lists and settings as a DBFlow model and hands them back
 * through plain getters. toDB builds a fresh instance from a LockCapabilities object: it copies
 * each list into a new ArrayList, shares single objects by reference, and stores the quick-message
 * and voice-pitch lists as Gson JSON text. The nested @TypeConverter classes turn list, enum and
 * object values into single strings for storage. Most of them join element toString() values
 * through StringListConverter and, on read, look each string up as an enum constant. A few use
 * Gson JSON or a model's own fromString parser instead. save() goes through DBFlow's async
 * wrapper, while saveSync runs a FastStoreModelTransaction through DatabaseSyncService on a given
 * database.
 */
package com.brabefen.luna.model.intermediary.capabilities;

import android.text.TextUtils;

import com.brabefen.luna.database.DatabaseSyncService;
import com.brabefen.luna.database.StringListConverter;
import com.brabefen.luna.model.capability.AutoCloseCapability;
import com.brabefen.luna.model.capability.AutoLockCapability;
import com.brabefen.luna.model.capability.AutoUnLockCapability;
import com.brabefen.luna.model.capability.Battery;
import com.brabefen.luna.model.capability.BatteryLevelVisualization;
import com.brabefen.luna.model.capability.Calibration;
import com.brabefen.luna.model.capability.Chipset;
import com.brabefen.luna.model.capability.DoorAjarTiming;
import com.brabefen.luna.model.capability.ExtendedFunctions;
import com.brabefen.luna.model.capability.HardwareProfile;
import com.brabefen.luna.model.capability.HostHardwareLockInfo;
import com.brabefen.luna.model.capability.HostLockOpModes;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.capability.LockPositionDetection;
import com.brabefen.luna.model.capability.OperatesCapability;
import com.brabefen.luna.model.capability.QuickMessage;
import com.brabefen.luna.model.capability.SupportedHostLockProtocol;
import com.brabefen.luna.model.capability.VoiceChangerPitch;
import com.brabefen.luna.model.capability.WiFiFrequency;
import com.brabefen.luna.model.capability.WifiSetupMode;
import com.brabefen.luna.model.capability.response.SupportedLockLanguagesModel;
import com.brabefen.luna.model.capability.response.SupportedRingtoneModel;
import com.brabefen.luna.model.capability.response.SupportedRingtoneVolumeModel;
import com.brabefen.luna.model.capability.response.deviceCapabilities.LockCapabilitiesInstallInstructionsModel;
import com.brabefen.luna.model.capability.response.deviceCapabilities.MatterInfo;
import com.google.common.base.Enums;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.annotation.TypeConverter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Fields are package-private and are set by toDB, by DBFlow when it loads a row, or by the one
 * setter below. The raw List fields start as empty ArrayLists, so a new instance never holds a
 * null list even before toDB fills it.
 */
public class LockCapabilitiesData extends BaseModel {

    /**
     * Holds the lockID argument passed to toDB. The capability values themselves come from the
     * LockCapabilities object.
     */
    String LockID;

    String udID;
    String serialID;
    int type;
    boolean bluetooth;
    int concurrentBLE;
    boolean supportsFastBridge;

    boolean supportsBluetoothMTUExchange;

    boolean homekit;

    boolean zwave;

    @Deprecated
    boolean supportsWifiPairingMode;

    WifiSetupMode wifiSetupMode;

    @Deprecated
    boolean supportsMatter;
    MatterInfo matterInfo;

    boolean doorSense;

    /**
     * Raw List. Its elements are whatever getSupportedProtocols returned when toDB ran.
     * SupportedHostLockProtocolListConverter reads stored names back as SupportedHostLockProtocol
     * constants.
     */
    List supportedProtocols = new ArrayList<>();

    /**
     * toDB only appends to this list and never reassigns it, so it depends on this initializer for
     * a non-null starting value.
     */
    List operatingModes = new ArrayList<>();

    List autoLock = new ArrayList<>();
    List operates = new ArrayList<>();
    boolean supportsMultiPointLockingNotification;
    boolean supportsAutoUnlockScheduled;
    boolean hasSpeaker;
    boolean rtc;
    boolean scheduledSmartAlerts;
    /**
     * Holds the chipset entries copied by toDB. ChipsetListConverter matches stored text against
     * each constant's toString() rather than its name.
     */
    List chipset = new ArrayList<>();
    String chipPrimary;
    String chipSecondary;
    String chipTertiary;
    boolean led;
    boolean standalone;
    List hardwareProfiles = new ArrayList<>();
    List validAccessories = new ArrayList<>();
    boolean integratedDeadbolt;
    boolean factoryResetRequiresBLEConnection;
    LockCapabilitiesInstallInstructionsModel installInstructions;
    boolean hasIntegratedWiFi;
    List wifiFrequencies = new ArrayList<>();
    Battery batteryType;
    List supportedExtendedFunctions = new ArrayList<>();
    LockPositionDetection lockPositionDetection;
    Calibration calibrationType;
    boolean hasQRCode;
    boolean isFirstAugustLock;
    boolean hasMagnetometer;
    String manufacturer;
    boolean insideLED;
    List languages = new ArrayList<>();
    boolean wrongCode;
    boolean shutdownTime;
    List volume = new ArrayList<>();
    boolean oneTouch;
    boolean hasModelNumber;
    boolean hasSerialNumber;
    boolean integratedKeypad;
    boolean entryCodeSlots;
    boolean supportsFingerprintCredential;
    boolean supportsFingerprintOnlyAccess;
    boolean supportsIntegrationMode;
    boolean supportsRFIDCredential;
    boolean supportsRFIDLegacy;
    boolean supportsRFIDOnlyAccess;
    boolean supportsRFIDWithCode;
    boolean supportsSecureMode;
    boolean supportsSecureModeCodeDisable;
    boolean supportsSecureModeMobileControl;
    boolean supportsDeliveryMode;
    boolean supportsSchedulePerUser;
    /**
     * Stays 0 when the source pin length is null, because toDB skips the assignment in that case.
     */
    int pinLength;
    boolean supportsLowBatteryAutoUnlock;
    DoorAjarTiming doorAjarTiming;
    List supportedAutoUnlockTypes = new ArrayList<>();
    List supportedLockLanguages = new ArrayList<>();
    HostHardwareLockInfo hostHardwareLockInfo;
    boolean hostLockRequiresAuthorization;
    boolean autoUnlock;
    List supportedPartners = new ArrayList<>();
    boolean supportsDualLockPrimary;
    boolean supportsDualLockSecondary;
    boolean supportsAutoHandingLock;
    boolean supportsMasterCodeSetup;
    boolean supportsMasterCodeLockSetting;
    boolean noEntryCodeSchedule;
    boolean supportsStatusDashboard;
    boolean supportsEnrollDotInLockSetup;
    boolean hasConfigurableTamperNotifications;
    int masterPinSlot;
    /**
     * Like pinLength, both bounds stay 0 when the source gives null. A reader cannot tell a
     * missing bound from a real zero.
     */
    int pinLengthMin;
    int pinLengthMax;
    boolean supportsFaceCredential;
    boolean supportsFaceOnlyAccess;
    List supportedDoorPositionSensors = new ArrayList<>();
    boolean supportsExternalFingerprintCredential;
    boolean supportsShabbatMode;
    List autoClose = new ArrayList<>();
    boolean autoOpen;
    boolean supportsHandlePositionSensor;
    List supportedDots = new ArrayList<>();
    boolean supportsRotation;
    boolean supportsInsideDoorPinCredential;
    String insideDoorPinRegex;
    List supportedModules = new ArrayList<>();
    boolean supportsPalmCredential;
    boolean supportsPalmOnlyAccess;
    boolean requiresManualLock;
    boolean showInstallationOptionalButton;
    boolean supportsVideoStreaming;
    boolean supportsMotionDetection;
    // JSON-serialized lists, see getQuickMessages() and getVoiceChangerPitches()
    String quickMessages;
    String voiceChangerPitches;
    boolean isForceInstallationInstruction;
    List supportedRingtones = new ArrayList<>();

    List supportedRingtoneVolumes = new ArrayList<>();
    boolean supportsManualOperate;
    boolean supportsVacationMode;
    boolean supportsLightToggle;
    boolean hasDoorbell;
    boolean disableExternalOneTouchLock;
    boolean warnBeforeLocking;
    /**
     * Null unless the source supplied a value. BatteryLevelVisualizationConverter stores it by
     * toString and reads it back by constant name.
     */
    BatteryLevelVisualization batteryLevelVisualization;
    boolean showBatteryLevelIcon;
    boolean isHiddenDoorAjarNotification;
    boolean supportsSubscription;

    /**
     * Builds an unsaved copy of the capabilities for one lock. It expects lockCapabilities to be
     * non-null, since its getters are called right away. List getters that return null leave an
     * empty list, and null boxed pin lengths leave 0. Null quick messages or voice pitches leave
     * their JSON fields null. New ArrayLists hold the list elements, so later changes to the
     * source lists do not reach this object. Object fields such as installInstructions,
     * hostHardwareLockInfo and matterInfo point at the same instances as the source.
     */
    public static LockCapabilitiesData toDB(String lockID, LockCapabilities lockCapabilities) {
        LockCapabilitiesData data = new LockCapabilitiesData();
        data.LockID = lockID;
        data.udID = lockCapabilities.getUniversalDeviceID();
        data.serialID = lockCapabilities.getSerialID();
        data.type = lockCapabilities.getType();
        data.bluetooth = lockCapabilities.getBluetooth();
        data.concurrentBLE = lockCapabilities.getConcurrentBLE();
        data.supportsFastBridge = lockCapabilities.getSupportsFastBridge();
        data.doorSense = lockCapabilities.getDoorSense();
        data.zwave = lockCapabilities.getZwave();
        data.homekit = lockCapabilities.getHomekit();
        // Replacing the list the initializer created changes nothing on a new instance, because
        // the field is empty either way before addAll. Some later lists skip the reassignment and
        // rely on the initializer alone.
        data.autoLock = new ArrayList<>();
        if (lockCapabilities.getAutoLock() != null) {
            data.autoLock.addAll(lockCapabilities.getAutoLock());
        }
        data.hasSpeaker = lockCapabilities.getHasSpeaker();
        data.rtc = lockCapabilities.getRtc();
        data.scheduledSmartAlerts = lockCapabilities.getScheduledSmartAlerts();
        data.chipset = new ArrayList<>();
        if (lockCapabilities.getChipset() != null) {
            data.chipset.addAll(lockCapabilities.getChipset());
        }
        data.chipPrimary = lockCapabilities.getChipPrimary();
        data.chipSecondary = lockCapabilities.getChipSecondary();
        data.chipTertiary = lockCapabilities.getChipTertiary();
        data.led = lockCapabilities.getLed();
        data.standalone = lockCapabilities.getStandalone();
        data.hardwareProfiles = new ArrayList<>();
        if (lockCapabilities.getHardwareProfiles() != null) {
            data.hardwareProfiles.addAll(lockCapabilities.getHardwareProfiles());
        }
        data.validAccessories = new ArrayList<>();
        if (lockCapabilities.getValidAccessories() != null) {
            data.validAccessories.addAll(lockCapabilities.getValidAccessories());
        }
        data.integratedDeadbolt = lockCapabilities.getIntegratedDeadbolt();
        data.installInstructions = lockCapabilities.getInstallInstructions();
        data.hasIntegratedWiFi = lockCapabilities.getHasIntegratedWiFi();
        data.wifiFrequencies = new ArrayList<>();
        if (lockCapabilities.getWifiFrequencies() != null) {
            data.wifiFrequencies.addAll(lockCapabilities.getWifiFrequencies());
        }
        // Each guarded object copy leaves the field at its default null when the source is null.
        // The result matches an unguarded copy, because data was just constructed.
        if (lockCapabilities.getBatteryType() != null) {
            data.batteryType = lockCapabilities.getBatteryType();
        }
        if (lockCapabilities.getLockPositionDetection() != null) {
            data.lockPositionDetection = lockCapabilities.getLockPositionDetection();
        }
        if (lockCapabilities.getCalibrationType() != null) {
            data.calibrationType = lockCapabilities.getCalibrationType();
        }
        data.hasQRCode = lockCapabilities.getHasQRCode();
        data.isFirstAugustLock = lockCapabilities.isFirstAugustLock();
        data.hasMagnetometer = lockCapabilities.getHasMagnetometer();
        data.manufacturer = lockCapabilities.getManufacturer();
        data.insideLED = lockCapabilities.getInsideLED();
        data.languages = new ArrayList<>();
        if (lockCapabilities.getLanguages() != null) {
            data.languages.addAll(lockCapabilities.getLanguages());
        }
        data.wrongCode = lockCapabilities.getWrongCode();
        data.shutdownTime = lockCapabilities.getShutdownTime();
        data.volume = new ArrayList<>();
        if (lockCapabilities.getVolume() != null) {
            data.volume.addAll(lockCapabilities.getVolume());
        }
        data.oneTouch = lockCapabilities.getOneTouch();
        data.hasModelNumber = lockCapabilities.getHasModelNumber();
        data.hasSerialNumber = lockCapabilities.getHasSerialNumber();
        data.integratedKeypad = lockCapabilities.getIntegratedKeypad();
        data.entryCodeSlots = lockCapabilities.getEntryCodeSlots();
        data.factoryResetRequiresBLEConnection = lockCapabilities.getFactoryResetRequiresBLEConnection();
        data.supportsFingerprintCredential = lockCapabilities.getSupportsFingerprintCredential();
        data.supportsFingerprintOnlyAccess = lockCapabilities.getSupportsFingerprintOnlyAccess();
        data.supportsIntegrationMode = lockCapabilities.getSupportsIntegrationMode();
        data.supportsRFIDCredential = lockCapabilities.getSupportsRFIDCredential();
        data.supportsRFIDLegacy = lockCapabilities.getSupportsRFIDLegacy();
        data.supportsRFIDOnlyAccess = lockCapabilities.getSupportsRFIDOnlyAccess();
        data.supportsRFIDWithCode = lockCapabilities.getSupportsRFIDWithCode();
        data.supportsSecureMode = lockCapabilities.getSupportsSecureMode();
        data.supportsSecureModeCodeDisable = lockCapabilities.getSupportsSecureModeCodeDisable();
        data.supportsSecureModeMobileControl = lockCapabilities.getSupportsSecureModeMobileControl();
        data.supportsDeliveryMode = lockCapabilities.getSupportsDeliveryMode();
        data.supportsSchedulePerUser = lockCapabilities.getSupportsSchedulePerUser();
        // getPinLength returns a boxed value, since it is compared with null. The check prevents
        // an unboxing NullPointerException and leaves pinLength at 0.
        if (lockCapabilities.getPinLength() != null) {
            data.pinLength = lockCapabilities.getPinLength();
        }
        data.supportsLowBatteryAutoUnlock = lockCapabilities.getSupportsLowBatteryAutoUnlock();

        data.supportedProtocols = new ArrayList<>();
        if (lockCapabilities.getSupportedProtocols() != null) {
            data.supportedProtocols.addAll(lockCapabilities.getSupportedProtocols());
        }

        // operatingModes is appended to without first being replaced. The field initializer
        // already supplied an empty list on this new instance.
        if (lockCapabilities.getOperatingModes() != null) {
            data.operatingModes.addAll(lockCapabilities.getOperatingModes());
        }

        if (lockCapabilities.getDoorAjarTiming() != null) {
            data.doorAjarTiming = lockCapabilities.getDoorAjarTiming();
        }
        if (lockCapabilities.getSupportedLockLanguages() != null) {
            data.supportedLockLanguages.addAll(lockCapabilities.getSupportedLockLanguages());
        }
        if (lockCapabilities.getHostHardwareLockInfo() != null) {
            data.hostHardwareLockInfo = lockCapabilities.getHostHardwareLockInfo();
        }
        data.hostLockRequiresAuthorization = lockCapabilities.getHostLockRequiresAuthorization();
        // The source's auto-unlock getter goes into the autoUnlock field, which
        // isAutoUnlockEnabled returns.
        data.autoUnlock = lockCapabilities.isAutoUnlockEnabled();
        if (lockCapabilities.getSupportedPartners() != null) {
            data.supportedPartners.addAll(lockCapabilities.getSupportedPartners());
        }
        data.supportsDualLockPrimary = lockCapabilities.isSupportsDualLockPrimary();
        data.supportsDualLockSecondary = lockCapabilities.isSupportsDualLockSecondary();
        data.supportsAutoHandingLock = lockCapabilities.getSupportsAutoHandingLock();
        data.supportsMasterCodeSetup = lockCapabilities.getSupportsMasterCodeSetup();
        data.supportsMasterCodeLockSetting = lockCapabilities.getSupportsMasterCodeLockSetting();
        data.noEntryCodeSchedule = lockCapabilities.getNoEntryCodeSchedule();
        data.supportsStatusDashboard = lockCapabilities.getSupportsStatusDashboard();
        data.supportsEnrollDotInLockSetup = lockCapabilities.getSupportsEnrollDotInLockSetup();
        data.hasConfigurableTamperNotifications = lockCapabilities.getHasConfigurableTamperNotifications();
        data.masterPinSlot = lockCapabilities.getMasterPinSlot();
        // Each bound is copied only when present, for the same unboxing reason as pinLength. A
        // null minimum and a non-null maximum can therefore leave min at 0 with max set.
        if (lockCapabilities.getPinLengthMin() != null) {
            data.pinLengthMin = lockCapabilities.getPinLengthMin();
        }
        if (lockCapabilities.getPinLengthMax() != null) {
            data.pinLengthMax = lockCapabilities.getPinLengthMax();
        }
        // There is no null check here or for the door-position-sensor and dots lists below.
        // getSupportedModules, getSupportedDoorPositionSensors and getSupportedDots must each
        // return a non-null list, or isEmpty throws. An empty source list adds nothing, which
        // leaves the same empty list that addAll would.
        if (!lockCapabilities.getSupportedModules().isEmpty()) {
            data.supportedModules.addAll(lockCapabilities.getSupportedModules());
        }
        data.supportsFaceCredential = lockCapabilities.getSupportsFaceCredential();
        data.supportsFaceOnlyAccess = lockCapabilities.getSupportsFaceOnlyAccess();
        if (!lockCapabilities.getSupportedDoorPositionSensors().isEmpty()) {
            data.supportedDoorPositionSensors.addAll(lockCapabilities.getSupportedDoorPositionSensors());
        }
        data.supportsExternalFingerprintCredential = lockCapabilities.getSupportsExternalFingerprintCredential();
        data.supportsShabbatMode = lockCapabilities.getSupportsShabbatMode();
        data.supportsBluetoothMTUExchange = lockCapabilities.getSupportsBluetoothMTUExchange();
        // autoClose is rebuilt empty before the copy. A null getAutoClose therefore still leaves a
        // usable empty list for getAutoClose().
        data.autoClose = new ArrayList<>();
        if (lockCapabilities.getAutoClose() != null) {
            data.autoClose.addAll(lockCapabilities.getAutoClose());
        }
        data.autoOpen = lockCapabilities.getAutoOpen();
        data.supportsHandlePositionSensor = lockCapabilities.getSupportsHandlePositionSensor();
        if (!lockCapabilities.getSupportedDots().isEmpty()) {
            data.supportedDots.addAll(lockCapabilities.getSupportedDots());
        }
        data.supportsRotation = lockCapabilities.getSupportsRotation();
        data.supportsInsideDoorPinCredential = lockCapabilities.getSupportsInsideDoorPinCredential();
        data.insideDoorPinRegex = lockCapabilities.getInsideDoorPinRegex();
        data.supportsAutoUnlockScheduled = lockCapabilities.getSupportsAutoUnlockScheduled();
        data.operates = new ArrayList<>();
        if (lockCapabilities.getOperates() != null) {
            data.operates.addAll(lockCapabilities.getOperates());
        }
        data.supportsMultiPointLockingNotification = lockCapabilities.getSupportsMultiPointLockingNotification();
        if (lockCapabilities.getSupportedExtendedFunctions() != null) {
            data.supportedExtendedFunctions.addAll(lockCapabilities.getSupportedExtendedFunctions());
        }
        data.supportsVacationMode = lockCapabilities.getSupportsVacationMode();
        data.supportsLightToggle = lockCapabilities.getSupportsLightToggle();
        if (lockCapabilities.getBatteryLevelVisualization() != null) {
            data.batteryLevelVisualization = lockCapabilities.getBatteryLevelVisualization();
        }
        data.showBatteryLevelIcon = lockCapabilities.getShowBatteryLevelIcon();
        data.isHiddenDoorAjarNotification = lockCapabilities.isHiddenDoorAjarNotification();

        // Copied without a guard, so matterInfo is null whenever the source has none.
        // MatterInfoConverter maps that null to a null column value.
        data.matterInfo = lockCapabilities.getMatterInfo();

        // Ringtone volumes and ringtones are appended to the initializer's lists. Their converters
        // store each element's toString() text and later rebuild models with fromString.
        if (lockCapabilities.getSupportedRingtoneVolumes() != null) {
            data.supportedRingtoneVolumes.addAll(lockCapabilities.getSupportedRingtoneVolumes());
        }

        if (lockCapabilities.getSupportedRingtones() != null) {
            data.supportedRingtones.addAll(lockCapabilities.getSupportedRingtones());
        }
        data.supportsManualOperate = lockCapabilities.getSupportsManualOperate();

        data.supportsPalmCredential = lockCapabilities.getSupportsPalmCredential();
        data.supportsPalmOnlyAccess = lockCapabilities.getSupportsPalmOnlyAccess();
        data.wifiSetupMode = lockCapabilities.getWifiSetupMode();
        data.supportsVideoStreaming = lockCapabilities.getSupportsVideoStreaming();
        data.supportsMotionDetection = lockCapabilities.getSupportsMotionDetection();

        // The quick messages are kept as JSON text rather than as a list. getQuickMessages parses
        // them back using a TypeToken for List<QuickMessage>. When the source returns null the
        // field stays null, and the getter then returns null too.
        if (lockCapabilities.getQuickMessage() != null) {
            Gson gson = new Gson();
            data.quickMessages = gson.toJson(lockCapabilities.getQuickMessage());
        }

        // The pitches are serialized the same way, and getVoiceChangerPitches is the matching
        // reader. Each block creates its own Gson instance.
        if (lockCapabilities.getVoiceChangerPitch() != null) {
            Gson gson = new Gson();
            data.voiceChangerPitches = gson.toJson(lockCapabilities.getVoiceChangerPitch());
        }
        data.isForceInstallationInstruction = lockCapabilities.isForceInstallationInstruction();

        data.showInstallationOptionalButton = lockCapabilities.getShowInstallationOptionalButton();
        data.hasDoorbell = lockCapabilities.getHasDoorbell();
        data.requiresManualLock = lockCapabilities.getRequiresManualLock();
        data.disableExternalOneTouchLock = lockCapabilities.getDisableExternalOneTouchLock();
        data.warnBeforeLocking = lockCapabilities.getWarnBeforeLocking();
        data.supportsSubscription = lockCapabilities.getSupportsSubscription();
        return data;
    }

    /**
     * Stores chipset lists as a StringListConverter string of each element's toString(). On read,
     * each string goes back to the Chipset constant whose toString() equals it. Strings that match
     * no constant are dropped, and the remaining entries keep their stored order. For example, a
     * stored list of three strings with one unrecognised value reads back as two constants.
     */
    @TypeConverter
    public static class ChipsetListConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, List> {

        @Override
        public String getDBValue(List model) {
            List<String> stringList = new ArrayList<>();
            for (Object value: model) {
                // Null elements are skipped here, so a list holding two chipsets and one null is
                // written as two strings. Most of the sibling converters do not skip nulls.
                if (value != null){
                    stringList.add(value.toString());
                }
            }
            // StringListConverter owns the joined string format. Its getModelValue must split that
            // same format back into the strings in this list.
            return new StringListConverter().getDBValue(stringList);
        }

        @Override
        public List getModelValue(String data) {
            List<String> stringList = new StringListConverter().getModelValue(data);
            List<Chipset> chipsetList = new ArrayList<>();
            // values() returns a new array on each call, so it is fetched once per read instead of
            // once per stored string.
            Chipset[] chipsets = Chipset.values();

            for (String chipString : stringList) {
                // A linear scan over all constants by toString(). The break keeps only the first
                // match. Repeated strings in the stored data each produce their own entry, so
                // duplicates survive the round trip.
                for (Chipset chipset: chipsets) {
                    if (chipset.toString().equals(chipString)){
                        chipsetList.add(chipset);
                        break;
                    }
                }
            }
            return chipsetList;
        }

    }

        /**
         * Stores AutoLockCapability lists as a StringListConverter string of toString() values,
         * and reads each string back by constant name. The round trip holds only while the enum's
         * toString() returns its name, as Enum's default does.
         */
        @TypeConverter
        public static class AutoLockCapabilityListConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, List> {

        @Override
        public String getDBValue(List model) {
            List<String> stringList = new ArrayList<>();
            // Each element is dereferenced, so the list passed in must contain no null elements.
            for (Object value: model) {
                stringList.add(value.toString());
            }
            return new StringListConverter().getDBValue(stringList);
        }

        @Override
        public List getModelValue(String data) {
            List<String> stringList = new StringListConverter().getModelValue(data);
            List<AutoLockCapability> autoLockCapabilityList = new ArrayList<>();
            for (String autoLockCapabilityString : stringList) {
                // Guava's Enums.getIfPresent looks the string up by constant name and returns an
                // absent Optional for unknown names. orNull turns that into null, and the stream
                // filter below removes it. For example, a stored string that names no constant
                // yields no list entry.
                autoLockCapabilityList.add(Enums.getIfPresent(AutoLockCapability.class, autoLockCapabilityString).orNull());
            }
            return autoLockCapabilityList.stream().filter(Objects::nonNull).collect(Collectors.toList());
        }

    }



        /**
         * Same name-based round trip as AutoLockCapabilityListConverter, for HardwareProfile.
         * Unknown stored names are dropped on read, and null elements are not allowed on write.
         */
        @TypeConverter
        public static class HardwareProfileListConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, List> {

        @Override
        public String getDBValue(List model) {
            List<String> stringList = new ArrayList<>();
            for (Object value: model) {
                stringList.add(value.toString());
            }
            return new StringListConverter().getDBValue(stringList);
        }

        @Override
        public List getModelValue(String data) {
            List<String> stringList = new StringListConverter().getModelValue(data);
            List<HardwareProfile> hardwareProfileList = new ArrayList<>();
            for (String hardwareProfileString : stringList) {
                hardwareProfileList.add(Enums.getIfPresent(HardwareProfile.class, hardwareProfileString).orNull());
            }
            return hardwareProfileList.stream().filter(Objects::nonNull).collect(Collectors.toList());
        }

    }

        /**
         * Same name-based round trip for WiFiFrequency lists. Unrecognised names are filtered out,
         * so reading never returns null entries.
         */
        @TypeConverter
        public static class WifiFrequencyListConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, List> {

        @Override
        public String getDBValue(List model) {
            List<String> stringList = new ArrayList<>();
            for (Object value: model) {
                stringList.add(value.toString());
            }
            return new StringListConverter().getDBValue(stringList);
        }

        @Override
        public List getModelValue(String data) {
            List<String> stringList = new StringListConverter().getModelValue(data);
            List<WiFiFrequency> wifiFrequencyList = new ArrayList<>();
            for (String wifiFrequencyString : stringList) {
                wifiFrequencyList.add(Enums.getIfPresent(WiFiFrequency.class, wifiFrequencyString).orNull());
            }
            return wifiFrequencyList.stream().filter(Objects::nonNull).collect(Collectors.toList());
        }

    }

        /**
         * getDBValue calls toString() on the model, so it needs a non-null Battery. getModelValue
         * maps a null column to null and an unknown name to null through orNull.
         */
        @TypeConverter
        public static class BatteryConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, Battery> {

        @Override
        public String getDBValue(Battery model) {
            return model.toString();
        }

        @Override
        public Battery getModelValue(String data) {
            return (data != null) ? Enums.getIfPresent(Battery.class, data).orNull() : null;
        }

    }


        /**
         * Single-enum converter with the same rules as BatteryConverter: it writes the toString()
         * value and reads by constant name. Null or unknown input reads back as null.
         */
        @TypeConverter
        public static class LockPositionDetectionConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, LockPositionDetection> {

        @Override
        public String getDBValue(LockPositionDetection model) {
            return model.toString();
        }

        @Override
        public LockPositionDetection getModelValue(String data) {
            return (data != null) ? Enums.getIfPresent(LockPositionDetection.class, data).orNull() : null;
        }

    }


        /**
         * Single-enum converter for Calibration with the same rules as BatteryConverter. Null and
         * unknown names both read back as null.
         */
        @TypeConverter
        public static class CalibrationConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, Calibration> {

        @Override
        public String getDBValue(Calibration model) {
            return model.toString();
        }

        @Override
        public Calibration getModelValue(String data) {
            return (data != null) ? Enums.getIfPresent(Calibration.class, data).orNull() : null;
        }

    }


        /**
         * Name-based list converter for HostLockOpModes. On read, empty strings are skipped before
         * the lookup, and unknown names become null and are then filtered out. For example, a
         * stored list holding one empty string and one valid name yields a single constant.
         */
        @TypeConverter
        public static class HostLockOpModesListConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, List> {

        @Override
        public String getDBValue(List model) {
            List<String> stringList = new ArrayList<>();
            for (Object value: model) {
                stringList.add(value.toString());
            }
            return new StringListConverter().getDBValue(stringList);
        }

        @Override
        public List getModelValue(String data) {
            List<String> stringList = new StringListConverter().getModelValue(data);
            List<HostLockOpModes> hoposModesList = new ArrayList<>();
            for (String string : stringList) {
                if (!TextUtils.isEmpty(string)) {
                    hoposModesList.add(Enums.getIfPresent(HostLockOpModes.class, string).orNull());
                }
            }
            return hoposModesList.stream().filter(Objects::nonNull).collect(Collectors.toList());
        }

    }


        /**
         * Writes the model's toString() text but reads the column by parsing it as JSON with Gson.
         * A round trip works only when toString() produces JSON that Gson can map onto
         * HostHardwareLockInfo. For a null column, Gson's fromJson returns null.
         */
        @TypeConverter
        public static class HostHardwareLockInfoConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, HostHardwareLockInfo> {

        @Override
        public String getDBValue(HostHardwareLockInfo model) {
            return model.toString();
        }

        @Override
        public HostHardwareLockInfo getModelValue(String data) {
            Gson gson = new Gson();
            return gson.fromJson(data, HostHardwareLockInfo.class);
        }

    }


        /**
         * Name-based list converter for SupportedHostLockProtocol, which is what the
         * supportedProtocols field is read back as. Unknown names are dropped on read.
         */
        @TypeConverter
        public static class SupportedHostLockProtocolListConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, List> {

        @Override
        public String getDBValue(List model) {
            List<String> stringList = new ArrayList<>();
            for (Object value: model) {
                stringList.add(value.toString());
            }
            return new StringListConverter().getDBValue(stringList);
        }

        @Override
        public List getModelValue(String data) {
            List<String> stringList = new StringListConverter().getModelValue(data);
            List<SupportedHostLockProtocol> supportedHostLockProtocolList = new ArrayList<>();
            for (String supportedHostLockProtocolString : stringList) {
                supportedHostLockProtocolList.add(Enums.getIfPresent(SupportedHostLockProtocol.class, supportedHostLockProtocolString).orNull());
            }
            return supportedHostLockProtocolList.stream().filter(Objects::nonNull).collect(Collectors.toList());
        }

    }

        /**
         * getDBValue joins the elements' toString() texts with no delimiter of its own, while
         * getModelValue splits on the two characters semicolon and space. The stored text
         * therefore splits into several models only where that exact sequence appears. Each piece
         * goes to SupportedRingtoneModel.Companion.fromString, and null results are removed.
         */
        @TypeConverter
        public static class SupportedRingtoneListConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, List> {

        @Override
        public String getDBValue(List model) {
            StringBuilder stringList = new StringBuilder();
            for (Object value: model) {
                stringList.append(value.toString());
            }
            return stringList.toString();
        }

        @Override
        public List getModelValue(String data) {
            // A null or empty column reads back as a new empty list rather than null. This avoids
            // passing a single empty piece to fromString.
            if (data == null || data.isEmpty()) {
                return new ArrayList();
            }

            String [] stringList = data.split("; ");
            List<SupportedRingtoneModel> supportedRingtoneModels = new ArrayList<>();
            for (String ringtone : stringList) {
                supportedRingtoneModels.add(SupportedRingtoneModel.Companion.fromString(ringtone));
            }
            return supportedRingtoneModels.stream().filter(Objects::nonNull).collect(Collectors.toList());
        }

    }

        /**
         * Name-based list converter for AutoUnLockCapability constants. It follows the same write
         * and read rules as AutoLockCapabilityListConverter, and unknown names are filtered out.
         */
        @TypeConverter
        public static class AutoUnLockAtATimeCapabilityListConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, List> {

        @Override
        public String getDBValue(List model) {
            List<String> stringList = new ArrayList<>();
            for (Object value: model) {
                stringList.add(value.toString());
            }
            return new StringListConverter().getDBValue(stringList);
        }

        @Override
        public List getModelValue(String data) {
            List<String> stringList = new StringListConverter().getModelValue(data);
            List<AutoUnLockCapability> autoUnLockCapabilityList = new ArrayList<>();
            for (String autoUnLockAtATimeCapabilityString : stringList) {
                autoUnLockCapabilityList.add(Enums.getIfPresent(AutoUnLockCapability.class, autoUnLockAtATimeCapabilityString).orNull());
            }
            return autoUnLockCapabilityList.stream().filter(Objects::nonNull).collect(Collectors.toList());
        }

    }

        /**
         * Writes toString() values the same way as its siblings. On read, however, an unknown name
         * becomes a null entry that stays in the returned list, so callers may meet nulls here.
         */
        @TypeConverter
        public static class OperatesCapabilityListConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, List> {

        @Override
        public String getDBValue(List model) {
            List<String> stringList = new ArrayList<>();
            for (Object value: model) {
                stringList.add(value.toString());
            }
            return new StringListConverter().getDBValue(stringList);
        }

        @Override
        public List getModelValue(String data) {
            List<String> stringList = new StringListConverter().getModelValue(data);
            List<OperatesCapability> operatesCapabilityList = new ArrayList<>();
            for (String operatesCapabilityString : stringList) {
                operatesCapabilityList.add(Enums.getIfPresent(OperatesCapability.class, operatesCapabilityString).orNull());
            }
            return operatesCapabilityList;
        }

    }


        /**
         * Writes and reads ExtendedFunctions by name like the other list converters. As with
         * OperatesCapabilityListConverter, a name that does not resolve leaves a null entry in the
         * returned list instead of being removed.
         */
        @TypeConverter
        public static class SupportedExtendedFunctionsListConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, List> {

        @Override
        public String getDBValue(List model) {
            List<String> stringList = new ArrayList<>();
            for (Object value: model) {
                stringList.add(value.toString());
            }
            return new StringListConverter().getDBValue(stringList);
        }

        @Override
        public List getModelValue(String data) {
            List<String> stringList = new StringListConverter().getModelValue(data);
            List<ExtendedFunctions> lockChipSetCapabilityList = new ArrayList<>();
            for (String lockChipSetCapabilityString : stringList) {
                lockChipSetCapabilityList.add(Enums.getIfPresent(ExtendedFunctions.class, lockChipSetCapabilityString).orNull());
            }
            return lockChipSetCapabilityList;
        }

    }

        /**
         * Mirrors SupportedRingtoneListConverter for SupportedRingtoneVolumeModel. It concatenates
         * toString() texts on write and splits on semicolon-space on read. Null or empty input
         * gives an empty list, and null parse results are removed.
         */
        @TypeConverter
        public static class SupportedRingtoneVolumeListConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, List> {

        @Override
        public String getDBValue(List model) {
            StringBuilder stringList = new StringBuilder();
            for (Object value: model) {
                stringList.append(value.toString());
            }
            return stringList.toString();
        }

        @Override
        public List getModelValue(String data) {
            if (data == null || data.isEmpty()) {
                return new ArrayList();
            }

            String [] volumesList = data.split("; ");

            List<SupportedRingtoneVolumeModel> volumeModelList = new ArrayList<>();
            for (String volumeModelString : volumesList) {
                volumeModelList.add(SupportedRingtoneVolumeModel.Companion.fromString(volumeModelString));
            }

            return volumeModelList.stream().filter(Objects::nonNull).collect(Collectors.toList());
        }

    }


        /**
         * Concatenates toString() texts on write, and on read splits on a bare semicolon, unlike
         * the two ringtone converters. Any space that follows a semicolon therefore stays at the
         * start of the next piece handed to fromString. Null or empty data gives an empty list,
         * and null parse results are removed.
         */
        @TypeConverter
        public static class SupportedLockLanguageListConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, List> {

        @Override
        public String getDBValue(List model) {
            StringBuilder stringList = new StringBuilder();
            for (Object value: model) {
                stringList.append(value.toString());
            }
            return stringList.toString();
        }

        @Override
        public List getModelValue(String data) {
            if (data == null || data.length() == 0) {
                return new ArrayList();
            }

            String [] stringList = data.split(";");
            List<SupportedLockLanguagesModel> languagesModelList = new ArrayList<>();
            for (String languageString : stringList) {
                languagesModelList.add(SupportedLockLanguagesModel.Companion.fromString(languageString));
            }

            return languagesModelList.stream().filter(Objects::nonNull).collect(Collectors.toList());
        }

    }

        /**
         * Stores the install instructions as Gson JSON, and a null model as a null column. On
         * read, null or empty text gives a model built with two null arguments instead of null.
         * Non-empty text is parsed with Gson.
         */
        @TypeConverter
        public static class LockCapabilityInstallInstructionModelConvertor extends com.raizlabs.android.dbflow.converter.TypeConverter<String, LockCapabilitiesInstallInstructionsModel> {

        @Override
        public String getDBValue(LockCapabilitiesInstallInstructionsModel model) {
            Gson gson = new Gson();
            return model != null ? gson.toJson(model) : null;
        }

        @Override
        public LockCapabilitiesInstallInstructionsModel getModelValue(String data) {
            Gson gson = new Gson();
            LockCapabilitiesInstallInstructionsModel lockCapabilitiesInstallInstructions = new LockCapabilitiesInstallInstructionsModel(null, null);

            return !TextUtils.isEmpty(data) ? gson.fromJson(data, LockCapabilitiesInstallInstructionsModel.class) : lockCapabilitiesInstallInstructions;
        }

    }

        /**
         * JSON in both directions through Gson. A null model is written as null, and a null column
         * reads back as null because Gson's fromJson returns null for null input.
         */
        @TypeConverter
        public static class DoorAjarTimingConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, DoorAjarTiming> {

        @Override
        public String getDBValue(DoorAjarTiming model) {
            Gson gson = new Gson();
            return model != null ? gson.toJson(model) : null;
        }

        @Override
        public DoorAjarTiming getModelValue(String data) {
            Gson gson = new Gson();
            return gson.fromJson(data, DoorAjarTiming.class);
        }

    }

    /**
     * Name-based list converter for AutoCloseCapability, matching the autoClose list that toDB
     * fills. Unknown stored names are filtered out, so reading yields only real constants.
     */
    @TypeConverter
    public static class AutoCloseCapabilityListConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, List> {

        @Override
        public String getDBValue(List model) {
            List<String> stringList = new ArrayList<>();
            for (Object value: model) {
                stringList.add(value.toString());
            }
            return new StringListConverter().getDBValue(stringList);
        }

        @Override
        public List getModelValue(String data) {
            List<String> stringList = new StringListConverter().getModelValue(data);
            List<AutoCloseCapability> autoCloseCapabilityList = new ArrayList<>();
            for (String autoCloseCapabilityString : stringList) {
                autoCloseCapabilityList.add(Enums.getIfPresent(AutoCloseCapability.class, autoCloseCapabilityString).orNull());
            }
            return autoCloseCapabilityList.stream().filter(Objects::nonNull).collect(Collectors.toList());
        }

    }

    /**
     * Single-enum converter with the same rules as BatteryConverter. It needs a non-null value to
     * write, and null or unknown text reads back as null.
     */
    @TypeConverter
    public static class BatteryLevelVisualizationConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, BatteryLevelVisualization> {

        @Override
        public String getDBValue(BatteryLevelVisualization model) {
            return model.toString();
        }

        @Override
        public BatteryLevelVisualization getModelValue(String data) {
            return data != null ? Enums.getIfPresent(BatteryLevelVisualization.class, data).orNull() : null;
        }

    }

    /**
     * Converts MatterInfo to and from JSON with one Gson instance that is created in the
     * constructor and reused by both methods. Null maps to null in both directions.
     */
    @TypeConverter
    public static class MatterInfoConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, MatterInfo> {
        private final Gson gson;

        public MatterInfoConverter() {
            super();
            gson = new Gson();
        }

        @Override
        public String getDBValue(MatterInfo model) {
            return model != null ? gson.toJson(model) : null;
        }

        @Override
        public MatterInfo getModelValue(String data) {
            return data != null ? gson.fromJson(data, MatterInfo.class) : null;
        }
    }

    /**
     * Parses the stored JSON on every call, so each call returns a new list. Changing that list
     * does not change quickMessages. The result is null when quickMessages is null or empty, which
     * is how Gson's fromJson treats such input.
     */
    public List<QuickMessage> getQuickMessages() {
        Type listType = new TypeToken<List<QuickMessage>>(){}.getType();
        Gson gson = new Gson();
        return gson.fromJson(quickMessages, listType);
    }

    /**
     * Same parse-on-read approach as getQuickMessages, using the voiceChangerPitches JSON. A null
     * field gives a null result.
     */
    public List<VoiceChangerPitch> getVoiceChangerPitches() {
        Type listType = new TypeToken<List<VoiceChangerPitch>>(){}.getType();
        Gson gson = new Gson();
        return gson.fromJson(voiceChangerPitches, listType);
    }
    public boolean hasDoorbell() {
        return hasDoorbell;
    }

    public boolean requiresManualLock() {
        return requiresManualLock;
    }

    public boolean getDisableExternalOneTouchLock() {
        return disableExternalOneTouchLock;
    }

    public boolean getWarnBeforeLocking() {
        return warnBeforeLocking;
    }

    /**
     * Returns the stored list itself, not a copy, as the other List getters below do. Changes made
     * through the returned list alter this model's state before any later save.
     */
    public List getAutoClose() {
        return autoClose;
    }

    public boolean getAutoOpen() {
        return autoOpen;
    }

    public boolean supportsManualOperate() {
        return supportsManualOperate;
    }

    public List getAutoLock() {
        return autoLock;
    }

    /**
     * Returns the supportedAutoUnlockTypes list, despite the getter's name.
     */
    public List getAutoUnlockAtATime() {
        return supportedAutoUnlockTypes;
    }

    public BatteryLevelVisualization getBatteryLevelVisualization() {
        return batteryLevelVisualization;
    }

    public Battery getBatteryType() {
        return batteryType;
    }

    public Calibration getCalibrationType() {
        return calibrationType;
    }

    public String getChipPrimary() {
        return chipPrimary;
    }

    public String getChipSecondary() {
        return chipSecondary;
    }

    public String getChipTertiary() {
        return chipTertiary;
    }

    public List getChipset() {
        return chipset;
    }

    public int getConcurrentBLE() {
        return concurrentBLE;
    }

    public DoorAjarTiming getDoorAjarTiming() {
        return doorAjarTiming;
    }

    public List getHardwareProfiles() {
        return hardwareProfiles;
    }

    public boolean getHasConfigurableTamperNotifications() {
        return hasConfigurableTamperNotifications;
    }

    public HostHardwareLockInfo getHostHardwareLockInfo() {
        return hostHardwareLockInfo;
    }

    public String getInsideDoorPinRegex() {
        return insideDoorPinRegex;
    }

    public LockCapabilitiesInstallInstructionsModel getInstallInstructions() {
        return installInstructions;
    }

    public List getLanguages() {
        return languages;
    }

    public LockPositionDetection getLockPositionDetection() {
        return lockPositionDetection;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public int getMasterPinSlot() {
        return masterPinSlot;
    }

    public List getOperates() {
        return operates;
    }

    public List getOperatingModes() {
        return operatingModes;
    }

    /**
     * Returns 0 when toDB received a null pin length, because the field then keeps its default.
     */
    public int getPinLength() {
        return pinLength;
    }

    public int getPinLengthMax() {
        return pinLengthMax;
    }

    public int getPinLengthMin() {
        return pinLengthMin;
    }

    public List getSupportedDoorPositionSensors() {
        return supportedDoorPositionSensors;
    }

    public List getSupportedDots() {
        return supportedDots;
    }

    public List getSupportedExtendedFunctions() {
        return supportedExtendedFunctions;
    }

    public List getSupportedLockLanguages() {
        return supportedLockLanguages;
    }

    public List getSupportedModules() {
        return supportedModules;
    }

    /**
     * Returns the raw supportedPartners list typed as List<String>. The compiler does not check
     * its element type, which holds whatever toDB copied from getSupportedPartners.
     */
    public List<String> getSupportedPartners() {
        return supportedPartners;
    }

    public List getSupportedProtocols() {
        return supportedProtocols;
    }

    public List getSupportedRingtoneVolumes() {
        return supportedRingtoneVolumes;
    }

    public List getSupportedRingtones() {
        return supportedRingtones;
    }

    public boolean getSupportsDeliveryMode() {
        return supportsDeliveryMode;
    }

    public boolean getSupportsEnrollDotInLockSetup() {
        return supportsEnrollDotInLockSetup;
    }

    public boolean getSupportsHandlePositionSensor() {
        return supportsHandlePositionSensor;
    }

    public boolean getSupportsInsideDoorPinCredential() {
        return supportsInsideDoorPinCredential;
    }

    public boolean getSupportsRotation() {
        return supportsRotation;
    }

    public boolean getSupportsStatusDashboard() {
        return supportsStatusDashboard;
    }

    public boolean getSupportsSubscription() {
        return supportsSubscription;
    }

    public int getType() {
        return type;
    }

    public String getUdID() {
        return udID;
    }

    public String getSerialID() {
        return serialID;
    }

    public List getValidAccessories() {
        return validAccessories;
    }

    public List getVolume() {
        return volume;
    }

    public List getWifiFrequencies() {
        return wifiFrequencies;
    }

    public boolean isAutoUnlockEnabled() {
        return autoUnlock;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public boolean isDoorSense() {
        return doorSense;
    }

    public boolean isEntryCodeSlots() {
        return entryCodeSlots;
    }

    public boolean isFactoryResetRequiresBLEConnection() {
        return factoryResetRequiresBLEConnection;
    }

    public boolean isFirstAugustLock() {
        return isFirstAugustLock;
    }

    public boolean isForceInstallationInstruction() {
        return isForceInstallationInstruction;
    }

    public boolean isHasIntegratedWiFi() {
        return hasIntegratedWiFi;
    }

    public boolean isHasMagnetometer() {
        return hasMagnetometer;
    }

    public boolean isHasModelNumber() {
        return hasModelNumber;
    }

    public boolean isHasQRCode() {
        return hasQRCode;
    }

    public boolean isHasSerialNumber() {
        return hasSerialNumber;
    }

    public boolean isHasSpeaker() {
        return hasSpeaker;
    }

    public boolean isHiddenDoorAjarNotification() {
        return isHiddenDoorAjarNotification;
    }

    public boolean isHomekit() {
        return homekit;
    }

    public boolean isHostLockRequiresAuthorization() {
        return hostLockRequiresAuthorization;
    }

    public boolean isInsideLED() {
        return insideLED;
    }

    public boolean isIntegratedDeadbolt() {
        return integratedDeadbolt;
    }

    public boolean isIntegratedKeypad() {
        return integratedKeypad;
    }

    public boolean isLed() {
        return led;
    }

    public boolean isNoEntryCodeSchedule() {
        return noEntryCodeSchedule;
    }

    public boolean isOneTouch() {
        return oneTouch;
    }

    public boolean isRtc() {
        return rtc;
    }

    public boolean isScheduledSmartAlerts() {
        return scheduledSmartAlerts;
    }

    public boolean isShutdownTime() {
        return shutdownTime;
    }

    public boolean isStandalone() {
        return standalone;
    }

    public boolean isSupportsAutoHandingLock() {
        return supportsAutoHandingLock;
    }

    public boolean isSupportsDualLockPrimary() {
        return supportsDualLockPrimary;
    }

    public boolean isSupportsDualLockSecondary() {
        return supportsDualLockSecondary;
    }

    public boolean isSupportsExternalFingerprintCredential() {
        return supportsExternalFingerprintCredential;
    }

    public boolean isSupportsFaceCredential() {
        return supportsFaceCredential;
    }

    public boolean isSupportsFaceOnlyAccess() {
        return supportsFaceOnlyAccess;
    }

    public boolean isSupportsFastBridge() {
        return supportsFastBridge;
    }

    public boolean isSupportsFingerprintCredential() {
        return supportsFingerprintCredential;
    }

    public boolean isSupportsFingerprintOnlyAccess() {
        return supportsFingerprintOnlyAccess;
    }

    public boolean isSupportsIntegrationMode() {
        return supportsIntegrationMode;
    }

    public boolean isSupportsLowBatteryAutoUnlock() {
        return supportsLowBatteryAutoUnlock;
    }

    public boolean isSupportsMasterCodeLockSetting() {
        return supportsMasterCodeLockSetting;
    }

    public boolean isSupportsMasterCodeSetup() {
        return supportsMasterCodeSetup;
    }

    public boolean isSupportsMotionDetection() {
        return supportsMotionDetection;
    }

    public boolean isSupportsPalmCredential() {
        return supportsPalmCredential;
    }

    public boolean isSupportsPalmOnlyAccess() {
        return supportsPalmOnlyAccess;
    }

    public boolean isSupportsRFIDCredential() {
        return supportsRFIDCredential;
    }

    public boolean isSupportsRFIDLegacy() {
        return supportsRFIDLegacy;
    }

    public boolean isSupportsRFIDOnlyAccess() {
        return supportsRFIDOnlyAccess;
    }

    public boolean isSupportsRFIDWithCode() {
        return supportsRFIDWithCode;
    }

    public boolean isSupportsSchedulePerUser() {
        return supportsSchedulePerUser;
    }

    public boolean isSupportsSecureMode() {
        return supportsSecureMode;
    }

    public boolean isSupportsSecureModeCodeDisable() {
        return supportsSecureModeCodeDisable;
    }

    public boolean isSupportsSecureModeMobileControl() {
        return supportsSecureModeMobileControl;
    }

    public boolean isSupportsVideoStreaming() {
        return supportsVideoStreaming;
    }

    public boolean isWrongCode() {
        return wrongCode;
    }

    public boolean isZwave() {
        return zwave;
    }

    /**
     * May return null, since toDB copies matterInfo without a guard.
     */
    public MatterInfo matterInfo() {
        return matterInfo;
    }

    /**
     * Delegates to DBFlow's async wrapper, so the row may not yet be written when this returns.
     * Callers that need the write finished first should use saveSync.
     */
    @Override
    public boolean save() {
        return async().save();
    }

    /**
     * Wraps this single model in a FastStoreModelTransaction save, built from the model adapter
     * registered for LockCapabilitiesData. It then hands that transaction and the given database
     * definition to DatabaseSyncService.executeSync.
     */
    public void saveSync(DatabaseDefinition definition) {
        DatabaseSyncService.executeSync(definition,
                FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(LockCapabilitiesData.class)).add(this)
                        .build());
    }

    /**
     * This is the only field with a public setter. The new value is used when the model is next
     * saved.
     */
    public void setHostHardwareLockInfo(HostHardwareLockInfo hostHardwareLockInfo) {
        this.hostHardwareLockInfo = hostHardwareLockInfo;
    }

    public boolean showBatteryLevelIcon() {
        return showBatteryLevelIcon;
    }

    public boolean showInstallationOptionalButton() {
        return showInstallationOptionalButton;
    }

    public boolean supportsAutoUnlockScheduled() {
        return supportsAutoUnlockScheduled;
    }

    public boolean supportsBluetoothMTUExchange() {
        return supportsBluetoothMTUExchange;
    }

    public boolean supportsLightToggle() {
        return supportsLightToggle;
    }

    public boolean supportsMultiPointLockingNotification() {
        return supportsMultiPointLockingNotification;
    }

    public boolean supportsShabbatMode() {
        return supportsShabbatMode;
    }

    public boolean supportsVacationMode() {
        return supportsVacationMode;
    }

    /**
     * May return null, because toDB copies wifiSetupMode from the source without a null check.
     */
    public WifiSetupMode wifiSetupMode() {
        return wifiSetupMode;
    }

}
