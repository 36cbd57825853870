/*
 * Maps LockCapabilitiesData objects onto a single SQLite table through DBFlow's ModelAdapter
 * hooks, so the library can create the table and insert, update, delete, test for and load rows.
 * On a write, a model passes through the insert, update or ContentValues binders, and each nested
 * object or list becomes a column value through a converter instance owned by the adapter.
 * loadFromCursor runs the same converters in reverse. Rows are identified by LockID alone, through
 * getPrimaryConditionClause and the key placeholder of the update and delete queries. The static
 * column properties reach the converters through the adapter that FlowManager returns, cast to
 * this class.
 */
package com.brabefen.luna.model.intermediary.capabilities;

import android.content.ContentValues;

import com.brabefen.luna.database.StringListConverter;
import com.brabefen.luna.model.capability.Battery;
import com.brabefen.luna.model.capability.BatteryLevelVisualization;
import com.brabefen.luna.model.capability.Calibration;
import com.brabefen.luna.model.capability.DoorAjarTiming;
import com.brabefen.luna.model.capability.HostHardwareLockInfo;
import com.brabefen.luna.model.capability.LockPositionDetection;
import com.brabefen.luna.model.capability.WifiSetupMode;
import com.brabefen.luna.model.capability.WifiSetupModeConverter;
import com.brabefen.luna.model.capability.response.deviceCapabilities.LockCapabilitiesInstallInstructionsModel;
import com.brabefen.luna.model.capability.response.deviceCapabilities.MatterInfo;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.List;

/**
 * Model adapter that maps LockCapabilitiesData fields to the LockCapabilitiesData table, one row per
 * lock. The lock's ID is stored in LockID_LockID, the column name DBFlow gives a reference to
 * LockData's LockID; it is the primary key, with no FOREIGN KEY constraint, so a lock's
 * capabilities can be stored before or without its LockData row. Lists, enums and nested objects go
 * through the TypeConverter classes nested in LockCapabilitiesData (and StringListConverter for the
 * plain string lists); a null value is stored as NULL and a NULL column leaves the field's default.
 * The column order of ALL_COLUMN_PROPERTIES, the creation query, the statement queries and every
 * bind method must stay in step.
 */
public final class LockCapabilitiesData_Table extends ModelAdapter<LockCapabilitiesData> {

  /**
   * Primary Key
   */
  public static final Property<String> LockID_LockID = new Property<String>(LockCapabilitiesData.class, "LockID_LockID");

  /**
   * udID and serialID are plain TEXT columns with no converter. bindStringOrNull writes a null
   * field as SQL NULL, and loadFromCursor reads them with getStringOrDefault, which gives null for
   * a NULL or absent column. A null value therefore survives a save and reload as null.
   */
  public static final Property<String> udID = new Property<String>(LockCapabilitiesData.class, "udID");

  public static final Property<String> serialID = new Property<String>(LockCapabilitiesData.class, "serialID");

  /**
   * type is one of six Property<Integer> columns, together with concurrentBLE, pinLength,
   * masterPinSlot, pinLengthMin and pinLengthMax. The statement binders pass these through
   * bindLong, which takes a primitive long, so neither statement writes NULL into them.
   * loadFromCursor uses getIntOrDefault, which turns a NULL or missing column into 0. Once loaded,
   * a stored 0 and an absent value look the same.
   */
  public static final Property<Integer> type = new Property<Integer>(LockCapabilitiesData.class, "type");

  /**
   * bluetooth is the first of the Boolean columns. Both statement binders store true as 1 and
   * false as 0 in an INTEGER column. loadFromCursor reads them with getBooleanOrDefault, so a NULL
   * or missing column loads as false. For every flag of this kind, a loaded model cannot tell
   * false from a value that was never written.
   */
  public static final Property<Boolean> bluetooth = new Property<Boolean>(LockCapabilitiesData.class, "bluetooth");

  /**
   * concurrentBLE is an Integer column handled like type. It is read back as 0 whenever the cursor
   * lacks the column or holds NULL there.
   */
  public static final Property<Integer> concurrentBLE = new Property<Integer>(LockCapabilitiesData.class, "concurrentBLE");

  public static final Property<Boolean> supportsFastBridge = new Property<Boolean>(LockCapabilitiesData.class, "supportsFastBridge");

  public static final Property<Boolean> supportsBluetoothMTUExchange = new Property<Boolean>(LockCapabilitiesData.class, "supportsBluetoothMTUExchange");

  public static final Property<Boolean> homekit = new Property<Boolean>(LockCapabilitiesData.class, "homekit");

  public static final Property<Boolean> zwave = new Property<Boolean>(LockCapabilitiesData.class, "zwave");

  public static final Property<Boolean> supportsWifiPairingMode = new Property<Boolean>(LockCapabilitiesData.class, "supportsWifiPairingMode");

  /**
   * wifiSetupMode is the only type-converted column stored as INTEGER. WifiSetupModeConverter
   * turns a WifiSetupMode into an Integer, which the binders pass through bindNumberOrNull and the
   * loader reads back with getInt. The lambda asks FlowManager for the adapter registered for the
   * model class, casts it to this adapter and returns that instance's converter field. Static
   * query code therefore shares one converter object with the bind and load methods.
   */
  public static final TypeConvertedProperty<Integer, WifiSetupMode> wifiSetupMode = new TypeConvertedProperty<Integer, WifiSetupMode>(LockCapabilitiesData.class, "wifiSetupMode", true,
      modelClass -> getWifiSetupModeConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final Property<Boolean> supportsMatter = new Property<Boolean>(LockCapabilitiesData.class, "supportsMatter");

  /**
   * matterInfo is a nested object stored as TEXT through MatterInfoConverter. Unlike the list
   * columns, loadFromCursor has no fallback for it. A NULL or missing column leaves the field
   * holding whatever it held before loading started, instead of assigning a new empty value.
   */
  public static final TypeConvertedProperty<String, MatterInfo> matterInfo = new TypeConvertedProperty<String, MatterInfo>(LockCapabilitiesData.class, "matterInfo", true,
      modelClass -> getMatterInfoConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final Property<Boolean> doorSense = new Property<Boolean>(LockCapabilitiesData.class, "doorSense");

  /**
   * supportedProtocols is a list stored as TEXT by SupportedHostLockProtocolListConverter. On
   * load, a NULL or missing column produces a new empty ArrayList rather than null, so code that
   * reads the field after a load can iterate it without a null check. An empty list is still
   * written through the converter, so it is stored as whatever text the converter produces for an
   * empty list, not as NULL.
   */
  public static final TypeConvertedProperty<String, List> supportedProtocols = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "supportedProtocols", true,
      modelClass -> getSupportedHostLockProtocolListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  /**
   * operatingModes follows the same list handling as supportedProtocols. supportedProtocols,
   * operatingModes, autoLock and operates each use a different converter class, so their stored
   * formats are independent.
   */
  public static final TypeConvertedProperty<String, List> operatingModes = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "operatingModes", true,
      modelClass -> getHostLockOpModesListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  /**
   * autoLock is a list column encoded by AutoLockCapabilityListConverter. The similarly named
   * autoUnlock further down is a single Boolean flag stored as 1 or 0, so the two are not
   * interchangeable in queries.
   */
  public static final TypeConvertedProperty<String, List> autoLock = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "autoLock", true,
      modelClass -> getAutoLockCapabilityListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final TypeConvertedProperty<String, List> operates = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "operates", true,
      modelClass -> getOperatesCapabilityListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final Property<Boolean> supportsMultiPointLockingNotification = new Property<Boolean>(LockCapabilitiesData.class, "supportsMultiPointLockingNotification");

  public static final Property<Boolean> supportsAutoUnlockScheduled = new Property<Boolean>(LockCapabilitiesData.class, "supportsAutoUnlockScheduled");

  public static final Property<Boolean> hasSpeaker = new Property<Boolean>(LockCapabilitiesData.class, "hasSpeaker");

  public static final Property<Boolean> rtc = new Property<Boolean>(LockCapabilitiesData.class, "rtc");

  public static final Property<Boolean> scheduledSmartAlerts = new Property<Boolean>(LockCapabilitiesData.class, "scheduledSmartAlerts");

  /**
   * chipset holds a list encoded by ChipsetListConverter. chipPrimary, chipSecondary and
   * chipTertiary below are separate plain TEXT columns, and nothing in this adapter keeps the list
   * and the three single values consistent with each other.
   */
  public static final TypeConvertedProperty<String, List> chipset = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "chipset", true,
      modelClass -> getChipsetListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  /**
   * chipPrimary is bound and read as a raw string with no converter, so a null field is stored as
   * NULL and comes back as null.
   */
  public static final Property<String> chipPrimary = new Property<String>(LockCapabilitiesData.class, "chipPrimary");

  public static final Property<String> chipSecondary = new Property<String>(LockCapabilitiesData.class, "chipSecondary");

  public static final Property<String> chipTertiary = new Property<String>(LockCapabilitiesData.class, "chipTertiary");

  public static final Property<Boolean> led = new Property<Boolean>(LockCapabilitiesData.class, "led");

  public static final Property<Boolean> standalone = new Property<Boolean>(LockCapabilitiesData.class, "standalone");

  /**
   * hardwareProfiles and validAccessories are separate columns, but one
   * HardwareProfileListConverter instance encodes and decodes both. Any change to that converter's
   * format therefore affects both columns at once, including rows already stored in either.
   */
  public static final TypeConvertedProperty<String, List> hardwareProfiles = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "hardwareProfiles", true,
      modelClass -> getHardwareProfileListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  /**
   * The getter lambda for validAccessories calls getHardwareProfileListConverter, just as
   * hardwareProfiles does. No converter field exists for this column alone.
   */
  public static final TypeConvertedProperty<String, List> validAccessories = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "validAccessories", true,
      modelClass -> getHardwareProfileListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final Property<Boolean> integratedDeadbolt = new Property<Boolean>(LockCapabilitiesData.class, "integratedDeadbolt");

  public static final Property<Boolean> factoryResetRequiresBLEConnection = new Property<Boolean>(LockCapabilitiesData.class, "factoryResetRequiresBLEConnection");

  /**
   * installInstructions is an object column stored as TEXT. A null model value is written as NULL.
   * On load, a NULL column skips the converter and keeps the field's earlier value instead of
   * creating an object.
   */
  public static final TypeConvertedProperty<String, LockCapabilitiesInstallInstructionsModel> installInstructions = new TypeConvertedProperty<String, LockCapabilitiesInstallInstructionsModel>(LockCapabilitiesData.class, "installInstructions", true,
      modelClass -> getLockCapabilityInstallInstructionModelConvertor((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final Property<Boolean> hasIntegratedWiFi = new Property<Boolean>(LockCapabilitiesData.class, "hasIntegratedWiFi");

  /**
   * wifiFrequencies is a list column with its own WifiFrequencyListConverter. Like the other
   * lists, it loads as a new empty ArrayList when the column is NULL or absent.
   */
  public static final TypeConvertedProperty<String, List> wifiFrequencies = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "wifiFrequencies", true,
      modelClass -> getWifiFrequencyListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  /**
   * batteryType is a Battery object kept as TEXT through BatteryConverter. It belongs to the
   * object group whose fields are left untouched on load when the column is NULL.
   */
  public static final TypeConvertedProperty<String, Battery> batteryType = new TypeConvertedProperty<String, Battery>(LockCapabilitiesData.class, "batteryType", true,
      modelClass -> getBatteryConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  /**
   * supportedExtendedFunctions is a list column decoded by its own converter. It becomes an empty
   * list when the column is NULL or missing.
   */
  public static final TypeConvertedProperty<String, List> supportedExtendedFunctions = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "supportedExtendedFunctions", true,
      modelClass -> getSupportedExtendedFunctionsListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  /**
   * lockPositionDetection and calibrationType just below are single objects, not lists. Neither
   * gets a fallback on load, so a NULL column keeps the prior field value.
   */
  public static final TypeConvertedProperty<String, LockPositionDetection> lockPositionDetection = new TypeConvertedProperty<String, LockPositionDetection>(LockCapabilitiesData.class, "lockPositionDetection", true,
      modelClass -> getLockPositionDetectionConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final TypeConvertedProperty<String, Calibration> calibrationType = new TypeConvertedProperty<String, Calibration>(LockCapabilitiesData.class, "calibrationType", true,
      modelClass -> getCalibrationConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final Property<Boolean> hasQRCode = new Property<Boolean>(LockCapabilitiesData.class, "hasQRCode");

  public static final Property<Boolean> isFirstAugustLock = new Property<Boolean>(LockCapabilitiesData.class, "isFirstAugustLock");

  public static final Property<Boolean> hasMagnetometer = new Property<Boolean>(LockCapabilitiesData.class, "hasMagnetometer");

  /**
   * manufacturer is a plain TEXT column bound exactly as held, with null stored as NULL and read
   * back as null.
   */
  public static final Property<String> manufacturer = new Property<String>(LockCapabilitiesData.class, "manufacturer");

  public static final Property<Boolean> insideLED = new Property<Boolean>(LockCapabilitiesData.class, "insideLED");

  /**
   * languages is one of six columns that share the single StringListConverter instance instead of
   * a converter nested in LockCapabilitiesData. The others are volume, supportedPartners,
   * supportedDoorPositionSensors, supportedDots and supportedModules, so all six use the same
   * stored text format.
   */
  public static final TypeConvertedProperty<String, List> languages = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "languages", true,
      modelClass -> getStringListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final Property<Boolean> wrongCode = new Property<Boolean>(LockCapabilitiesData.class, "wrongCode");

  /**
   * shutdownTime is typed and stored as a Boolean flag, INTEGER 1 or 0, not as a number. It reads
   * back as false when NULL.
   */
  public static final Property<Boolean> shutdownTime = new Property<Boolean>(LockCapabilitiesData.class, "shutdownTime");

  /**
   * volume is a list of strings encoded by the shared StringListConverter, not a numeric column.
   * Ringtone volumes are kept separately in supportedRingtoneVolumes, which has its own converter.
   */
  public static final TypeConvertedProperty<String, List> volume = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "volume", true,
      modelClass -> getStringListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final Property<Boolean> oneTouch = new Property<Boolean>(LockCapabilitiesData.class, "oneTouch");

  public static final Property<Boolean> hasModelNumber = new Property<Boolean>(LockCapabilitiesData.class, "hasModelNumber");

  public static final Property<Boolean> hasSerialNumber = new Property<Boolean>(LockCapabilitiesData.class, "hasSerialNumber");

  public static final Property<Boolean> integratedKeypad = new Property<Boolean>(LockCapabilitiesData.class, "integratedKeypad");

  /**
   * entryCodeSlots is declared as a Boolean property and stored as 1 or 0, not as a count.
   */
  public static final Property<Boolean> entryCodeSlots = new Property<Boolean>(LockCapabilitiesData.class, "entryCodeSlots");

  public static final Property<Boolean> supportsFingerprintCredential = new Property<Boolean>(LockCapabilitiesData.class, "supportsFingerprintCredential");

  public static final Property<Boolean> supportsFingerprintOnlyAccess = new Property<Boolean>(LockCapabilitiesData.class, "supportsFingerprintOnlyAccess");

  public static final Property<Boolean> supportsIntegrationMode = new Property<Boolean>(LockCapabilitiesData.class, "supportsIntegrationMode");

  public static final Property<Boolean> supportsRFIDCredential = new Property<Boolean>(LockCapabilitiesData.class, "supportsRFIDCredential");

  public static final Property<Boolean> supportsRFIDLegacy = new Property<Boolean>(LockCapabilitiesData.class, "supportsRFIDLegacy");

  public static final Property<Boolean> supportsRFIDOnlyAccess = new Property<Boolean>(LockCapabilitiesData.class, "supportsRFIDOnlyAccess");

  public static final Property<Boolean> supportsRFIDWithCode = new Property<Boolean>(LockCapabilitiesData.class, "supportsRFIDWithCode");

  public static final Property<Boolean> supportsSecureMode = new Property<Boolean>(LockCapabilitiesData.class, "supportsSecureMode");

  public static final Property<Boolean> supportsSecureModeCodeDisable = new Property<Boolean>(LockCapabilitiesData.class, "supportsSecureModeCodeDisable");

  public static final Property<Boolean> supportsSecureModeMobileControl = new Property<Boolean>(LockCapabilitiesData.class, "supportsSecureModeMobileControl");

  public static final Property<Boolean> supportsDeliveryMode = new Property<Boolean>(LockCapabilitiesData.class, "supportsDeliveryMode");

  public static final Property<Boolean> supportsSchedulePerUser = new Property<Boolean>(LockCapabilitiesData.class, "supportsSchedulePerUser");

  /**
   * pinLength, pinLengthMin and pinLengthMax are three independent Integer columns. This adapter
   * does not check that pinLength lies between the other two or that the minimum is at most the
   * maximum, and each one loads as 0 when NULL.
   */
  public static final Property<Integer> pinLength = new Property<Integer>(LockCapabilitiesData.class, "pinLength");

  public static final Property<Boolean> supportsLowBatteryAutoUnlock = new Property<Boolean>(LockCapabilitiesData.class, "supportsLowBatteryAutoUnlock");

  /**
   * doorAjarTiming is an object stored as TEXT through DoorAjarTimingConverter. Like the other
   * object columns, a NULL leaves the model field unchanged on load.
   */
  public static final TypeConvertedProperty<String, DoorAjarTiming> doorAjarTiming = new TypeConvertedProperty<String, DoorAjarTiming>(LockCapabilitiesData.class, "doorAjarTiming", true,
      modelClass -> getDoorAjarTimingConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  /**
   * supportedAutoUnlockTypes is encoded by AutoUnLockAtATimeCapabilityListConverter, which no
   * other column uses. It loads as an empty list when NULL or missing.
   */
  public static final TypeConvertedProperty<String, List> supportedAutoUnlockTypes = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "supportedAutoUnlockTypes", true,
      modelClass -> getAutoUnLockAtATimeCapabilityListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  /**
   * supportedLockLanguages is a separate list column from languages, with its own
   * SupportedLockLanguageListConverter. The two are stored and decoded independently of each
   * other.
   */
  public static final TypeConvertedProperty<String, List> supportedLockLanguages = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "supportedLockLanguages", true,
      modelClass -> getSupportedLockLanguageListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  /**
   * hostHardwareLockInfo is a single object kept as TEXT by HostHardwareLockInfoConverter. It
   * keeps its prior value on load when the column is NULL.
   */
  public static final TypeConvertedProperty<String, HostHardwareLockInfo> hostHardwareLockInfo = new TypeConvertedProperty<String, HostHardwareLockInfo>(LockCapabilitiesData.class, "hostHardwareLockInfo", true,
      modelClass -> getHostHardwareLockInfoConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final Property<Boolean> hostLockRequiresAuthorization = new Property<Boolean>(LockCapabilitiesData.class, "hostLockRequiresAuthorization");

  public static final Property<Boolean> autoUnlock = new Property<Boolean>(LockCapabilitiesData.class, "autoUnlock");

  /**
   * supportedPartners is a string list encoded by the shared StringListConverter. It reloads as an
   * empty list when NULL.
   */
  public static final TypeConvertedProperty<String, List> supportedPartners = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "supportedPartners", true,
      modelClass -> getStringListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final Property<Boolean> supportsDualLockPrimary = new Property<Boolean>(LockCapabilitiesData.class, "supportsDualLockPrimary");

  public static final Property<Boolean> supportsDualLockSecondary = new Property<Boolean>(LockCapabilitiesData.class, "supportsDualLockSecondary");

  public static final Property<Boolean> supportsAutoHandingLock = new Property<Boolean>(LockCapabilitiesData.class, "supportsAutoHandingLock");

  public static final Property<Boolean> supportsMasterCodeSetup = new Property<Boolean>(LockCapabilitiesData.class, "supportsMasterCodeSetup");

  public static final Property<Boolean> supportsMasterCodeLockSetting = new Property<Boolean>(LockCapabilitiesData.class, "supportsMasterCodeLockSetting");

  public static final Property<Boolean> noEntryCodeSchedule = new Property<Boolean>(LockCapabilitiesData.class, "noEntryCodeSchedule");

  public static final Property<Boolean> supportsStatusDashboard = new Property<Boolean>(LockCapabilitiesData.class, "supportsStatusDashboard");

  public static final Property<Boolean> supportsEnrollDotInLockSetup = new Property<Boolean>(LockCapabilitiesData.class, "supportsEnrollDotInLockSetup");

  public static final Property<Boolean> hasConfigurableTamperNotifications = new Property<Boolean>(LockCapabilitiesData.class, "hasConfigurableTamperNotifications");

  /**
   * masterPinSlot is an Integer column. Its statement binding uses bindLong, and a NULL reads back
   * as 0, which matches a slot value of 0 that was actually stored.
   */
  public static final Property<Integer> masterPinSlot = new Property<Integer>(LockCapabilitiesData.class, "masterPinSlot");

  public static final Property<Integer> pinLengthMin = new Property<Integer>(LockCapabilitiesData.class, "pinLengthMin");

  public static final Property<Integer> pinLengthMax = new Property<Integer>(LockCapabilitiesData.class, "pinLengthMax");

  public static final Property<Boolean> supportsFaceCredential = new Property<Boolean>(LockCapabilitiesData.class, "supportsFaceCredential");

  public static final Property<Boolean> supportsFaceOnlyAccess = new Property<Boolean>(LockCapabilitiesData.class, "supportsFaceOnlyAccess");

  /**
   * supportedDoorPositionSensors is another StringListConverter column. A NULL loads as an empty
   * list, not null.
   */
  public static final TypeConvertedProperty<String, List> supportedDoorPositionSensors = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "supportedDoorPositionSensors", true,
      modelClass -> getStringListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final Property<Boolean> supportsExternalFingerprintCredential = new Property<Boolean>(LockCapabilitiesData.class, "supportsExternalFingerprintCredential");

  public static final Property<Boolean> supportsShabbatMode = new Property<Boolean>(LockCapabilitiesData.class, "supportsShabbatMode");

  /**
   * autoClose is a list column encoded by AutoCloseCapabilityListConverter, while autoOpen just
   * below is a Boolean flag. The two are stored in different SQLite types, TEXT and INTEGER.
   */
  public static final TypeConvertedProperty<String, List> autoClose = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "autoClose", true,
      modelClass -> getAutoCloseCapabilityListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final Property<Boolean> autoOpen = new Property<Boolean>(LockCapabilitiesData.class, "autoOpen");

  public static final Property<Boolean> supportsHandlePositionSensor = new Property<Boolean>(LockCapabilitiesData.class, "supportsHandlePositionSensor");

  /**
   * supportedDots is a string list through the shared StringListConverter, loaded as an empty list
   * when NULL.
   */
  public static final TypeConvertedProperty<String, List> supportedDots = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "supportedDots", true,
      modelClass -> getStringListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final Property<Boolean> supportsRotation = new Property<Boolean>(LockCapabilitiesData.class, "supportsRotation");

  public static final Property<Boolean> supportsInsideDoorPinCredential = new Property<Boolean>(LockCapabilitiesData.class, "supportsInsideDoorPinCredential");

  /**
   * insideDoorPinRegex is kept as raw TEXT. The adapter stores and returns the pattern string
   * unchanged and never compiles or checks it.
   */
  public static final Property<String> insideDoorPinRegex = new Property<String>(LockCapabilitiesData.class, "insideDoorPinRegex");

  /**
   * supportedModules is the last of the six StringListConverter columns.
   */
  public static final TypeConvertedProperty<String, List> supportedModules = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "supportedModules", true,
      modelClass -> getStringListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final Property<Boolean> supportsPalmCredential = new Property<Boolean>(LockCapabilitiesData.class, "supportsPalmCredential");

  public static final Property<Boolean> supportsPalmOnlyAccess = new Property<Boolean>(LockCapabilitiesData.class, "supportsPalmOnlyAccess");

  public static final Property<Boolean> requiresManualLock = new Property<Boolean>(LockCapabilitiesData.class, "requiresManualLock");

  public static final Property<Boolean> showInstallationOptionalButton = new Property<Boolean>(LockCapabilitiesData.class, "showInstallationOptionalButton");

  public static final Property<Boolean> supportsVideoStreaming = new Property<Boolean>(LockCapabilitiesData.class, "supportsVideoStreaming");

  public static final Property<Boolean> supportsMotionDetection = new Property<Boolean>(LockCapabilitiesData.class, "supportsMotionDetection");

  /**
   * quickMessages and voiceChangerPitches below are single TEXT values bound directly from String
   * fields with no converter. Any structure inside the string is handled by whatever code reads
   * the field, not by this adapter.
   */
  public static final Property<String> quickMessages = new Property<String>(LockCapabilitiesData.class, "quickMessages");

  public static final Property<String> voiceChangerPitches = new Property<String>(LockCapabilitiesData.class, "voiceChangerPitches");

  public static final Property<Boolean> isForceInstallationInstruction = new Property<Boolean>(LockCapabilitiesData.class, "isForceInstallationInstruction");

  /**
   * supportedRingtones is a list column with its own SupportedRingtoneListConverter. It is decoded
   * to an empty list when the column is NULL.
   */
  public static final TypeConvertedProperty<String, List> supportedRingtones = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "supportedRingtones", true,
      modelClass -> getSupportedRingtoneListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  /**
   * supportedRingtoneVolumes uses SupportedRingtoneVolumeListConverter, which differs from the
   * StringListConverter used by volume.
   */
  public static final TypeConvertedProperty<String, List> supportedRingtoneVolumes = new TypeConvertedProperty<String, List>(LockCapabilitiesData.class, "supportedRingtoneVolumes", true,
      modelClass -> getSupportedRingtoneVolumeListConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final Property<Boolean> supportsManualOperate = new Property<Boolean>(LockCapabilitiesData.class, "supportsManualOperate");

  public static final Property<Boolean> supportsVacationMode = new Property<Boolean>(LockCapabilitiesData.class, "supportsVacationMode");

  public static final Property<Boolean> supportsLightToggle = new Property<Boolean>(LockCapabilitiesData.class, "supportsLightToggle");

  public static final Property<Boolean> hasDoorbell = new Property<Boolean>(LockCapabilitiesData.class, "hasDoorbell");

  public static final Property<Boolean> disableExternalOneTouchLock = new Property<Boolean>(LockCapabilitiesData.class, "disableExternalOneTouchLock");

  public static final Property<Boolean> warnBeforeLocking = new Property<Boolean>(LockCapabilitiesData.class, "warnBeforeLocking");

  /**
   * batteryLevelVisualization is an object stored as TEXT through
   * BatteryLevelVisualizationConverter. It is the last column loaded without a NULL fallback.
   */
  public static final TypeConvertedProperty<String, BatteryLevelVisualization> batteryLevelVisualization = new TypeConvertedProperty<String, BatteryLevelVisualization>(LockCapabilitiesData.class, "batteryLevelVisualization", true,
      modelClass -> getBatteryLevelVisualizationConverter((LockCapabilitiesData_Table) FlowManager.getInstanceAdapter(modelClass)));

  public static final Property<Boolean> showBatteryLevelIcon = new Property<Boolean>(LockCapabilitiesData.class, "showBatteryLevelIcon");

  public static final Property<Boolean> isHiddenDoorAjarNotification = new Property<Boolean>(LockCapabilitiesData.class, "isHiddenDoorAjarNotification");

  /**
   * supportsSubscription is the last column. It takes bind index 122 when start is 0 and is the
   * final entry of ALL_COLUMN_PROPERTIES. A column appended after it must also be added at the
   * matching position in the creation, insert and update queries, both statement binders and the
   * update's key index, and it needs a case in getProperty and a read in loadFromCursor.
   */
  public static final Property<Boolean> supportsSubscription = new Property<Boolean>(LockCapabilitiesData.class, "supportsSubscription");

  /**
   * ALL_COLUMN_PROPERTIES lists all 122 column properties in table order, starting with the key.
   * getAllColumnProperties hands out this same array object, so its order is what callers see when
   * they enumerate the table's columns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{LockID_LockID,udID,serialID,type,bluetooth,concurrentBLE,supportsFastBridge,supportsBluetoothMTUExchange,homekit,zwave,supportsWifiPairingMode,wifiSetupMode,supportsMatter,matterInfo,doorSense,supportedProtocols,operatingModes,autoLock,operates,supportsMultiPointLockingNotification,supportsAutoUnlockScheduled,hasSpeaker,rtc,scheduledSmartAlerts,chipset,chipPrimary,chipSecondary,chipTertiary,led,standalone,hardwareProfiles,validAccessories,integratedDeadbolt,factoryResetRequiresBLEConnection,installInstructions,hasIntegratedWiFi,wifiFrequencies,batteryType,supportedExtendedFunctions,lockPositionDetection,calibrationType,hasQRCode,isFirstAugustLock,hasMagnetometer,manufacturer,insideLED,languages,wrongCode,shutdownTime,volume,oneTouch,hasModelNumber,hasSerialNumber,integratedKeypad,entryCodeSlots,supportsFingerprintCredential,supportsFingerprintOnlyAccess,supportsIntegrationMode,supportsRFIDCredential,supportsRFIDLegacy,supportsRFIDOnlyAccess,supportsRFIDWithCode,supportsSecureMode,supportsSecureModeCodeDisable,supportsSecureModeMobileControl,supportsDeliveryMode,supportsSchedulePerUser,pinLength,supportsLowBatteryAutoUnlock,doorAjarTiming,supportedAutoUnlockTypes,supportedLockLanguages,hostHardwareLockInfo,hostLockRequiresAuthorization,autoUnlock,supportedPartners,supportsDualLockPrimary,supportsDualLockSecondary,supportsAutoHandingLock,supportsMasterCodeSetup,supportsMasterCodeLockSetting,noEntryCodeSchedule,supportsStatusDashboard,supportsEnrollDotInLockSetup,hasConfigurableTamperNotifications,masterPinSlot,pinLengthMin,pinLengthMax,supportsFaceCredential,supportsFaceOnlyAccess,supportedDoorPositionSensors,supportsExternalFingerprintCredential,supportsShabbatMode,autoClose,autoOpen,supportsHandlePositionSensor,supportedDots,supportsRotation,supportsInsideDoorPinCredential,insideDoorPinRegex,supportedModules,supportsPalmCredential,supportsPalmOnlyAccess,requiresManualLock,showInstallationOptionalButton,supportsVideoStreaming,supportsMotionDetection,quickMessages,voiceChangerPitches,isForceInstallationInstruction,supportedRingtones,supportedRingtoneVolumes,supportsManualOperate,supportsVacationMode,supportsLightToggle,hasDoorbell,disableExternalOneTouchLock,warnBeforeLocking,batteryLevelVisualization,showBatteryLevelIcon,isHiddenDoorAjarNotification,supportsSubscription};

  /**
   * The converter instances are owned by this adapter. The bind and load methods call them
   * directly, and the static properties reach them through the getter methods, so one object per
   * field serves the whole table for the adapter's lifetime. WifiSetupModeConverter comes from the
   * capability package, while most of the others are nested in LockCapabilitiesData.
   */
  private final WifiSetupModeConverter typeConverterWifiSetupModeConverter = new WifiSetupModeConverter();

  private final LockCapabilitiesData.MatterInfoConverter typeConverterMatterInfoConverter = new LockCapabilitiesData.MatterInfoConverter();

  private final LockCapabilitiesData.SupportedHostLockProtocolListConverter typeConverterSupportedHostLockProtocolListConverter = new LockCapabilitiesData.SupportedHostLockProtocolListConverter();

  private final LockCapabilitiesData.HostLockOpModesListConverter typeConverterHostLockOpModesListConverter = new LockCapabilitiesData.HostLockOpModesListConverter();

  private final LockCapabilitiesData.AutoLockCapabilityListConverter typeConverterAutoLockCapabilityListConverter = new LockCapabilitiesData.AutoLockCapabilityListConverter();

  private final LockCapabilitiesData.OperatesCapabilityListConverter typeConverterOperatesCapabilityListConverter = new LockCapabilitiesData.OperatesCapabilityListConverter();

  private final LockCapabilitiesData.ChipsetListConverter typeConverterChipsetListConverter = new LockCapabilitiesData.ChipsetListConverter();

  /**
   * This one instance is used for both hardwareProfiles and validAccessories. Its format decides
   * how both columns look on disk.
   */
  private final LockCapabilitiesData.HardwareProfileListConverter typeConverterHardwareProfileListConverter = new LockCapabilitiesData.HardwareProfileListConverter();

  private final LockCapabilitiesData.LockCapabilityInstallInstructionModelConvertor typeConverterLockCapabilityInstallInstructionModelConvertor = new LockCapabilitiesData.LockCapabilityInstallInstructionModelConvertor();

  private final LockCapabilitiesData.WifiFrequencyListConverter typeConverterWifiFrequencyListConverter = new LockCapabilitiesData.WifiFrequencyListConverter();

  private final LockCapabilitiesData.BatteryConverter typeConverterBatteryConverter = new LockCapabilitiesData.BatteryConverter();

  private final LockCapabilitiesData.SupportedExtendedFunctionsListConverter typeConverterSupportedExtendedFunctionsListConverter = new LockCapabilitiesData.SupportedExtendedFunctionsListConverter();

  private final LockCapabilitiesData.LockPositionDetectionConverter typeConverterLockPositionDetectionConverter = new LockCapabilitiesData.LockPositionDetectionConverter();

  private final LockCapabilitiesData.CalibrationConverter typeConverterCalibrationConverter = new LockCapabilitiesData.CalibrationConverter();

  /**
   * This StringListConverter instance encodes and decodes six different list columns. Because the
   * same object serves all of them, their stored TEXT has one shared format.
   */
  private final StringListConverter typeConverterStringListConverter = new StringListConverter();

  private final LockCapabilitiesData.DoorAjarTimingConverter typeConverterDoorAjarTimingConverter = new LockCapabilitiesData.DoorAjarTimingConverter();

  private final LockCapabilitiesData.AutoUnLockAtATimeCapabilityListConverter typeConverterAutoUnLockAtATimeCapabilityListConverter = new LockCapabilitiesData.AutoUnLockAtATimeCapabilityListConverter();

  private final LockCapabilitiesData.SupportedLockLanguageListConverter typeConverterSupportedLockLanguageListConverter = new LockCapabilitiesData.SupportedLockLanguageListConverter();

  private final LockCapabilitiesData.HostHardwareLockInfoConverter typeConverterHostHardwareLockInfoConverter = new LockCapabilitiesData.HostHardwareLockInfoConverter();

  private final LockCapabilitiesData.AutoCloseCapabilityListConverter typeConverterAutoCloseCapabilityListConverter = new LockCapabilitiesData.AutoCloseCapabilityListConverter();

  private final LockCapabilitiesData.SupportedRingtoneListConverter typeConverterSupportedRingtoneListConverter = new LockCapabilitiesData.SupportedRingtoneListConverter();

  private final LockCapabilitiesData.SupportedRingtoneVolumeListConverter typeConverterSupportedRingtoneVolumeListConverter = new LockCapabilitiesData.SupportedRingtoneVolumeListConverter();

  private final LockCapabilitiesData.BatteryLevelVisualizationConverter typeConverterBatteryLevelVisualizationConverter = new LockCapabilitiesData.BatteryLevelVisualizationConverter();

  /**
   * The constructor passes the DatabaseDefinition to ModelAdapter. The converter fields are field
   * initialisers, so they are ready before any bind or load method can run on this instance.
   */
  public LockCapabilitiesData_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * These static accessors let the lambdas in the static property initialisers, which have no
   * instance of their own, read the private converter fields of the adapter that FlowManager
   * returns. If a different LockCapabilitiesData_Table instance is passed in, the accessor returns
   * that instance's converter.
   */
  public static WifiSetupModeConverter getWifiSetupModeConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterWifiSetupModeConverter;
  }

  public static LockCapabilitiesData.MatterInfoConverter getMatterInfoConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterMatterInfoConverter;
  }

  public static LockCapabilitiesData.SupportedHostLockProtocolListConverter getSupportedHostLockProtocolListConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterSupportedHostLockProtocolListConverter;
  }

  public static LockCapabilitiesData.HostLockOpModesListConverter getHostLockOpModesListConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterHostLockOpModesListConverter;
  }

  public static LockCapabilitiesData.AutoLockCapabilityListConverter getAutoLockCapabilityListConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterAutoLockCapabilityListConverter;
  }

  public static LockCapabilitiesData.OperatesCapabilityListConverter getOperatesCapabilityListConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterOperatesCapabilityListConverter;
  }

  public static LockCapabilitiesData.ChipsetListConverter getChipsetListConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterChipsetListConverter;
  }

  /**
   * getHardwareProfileListConverter is returned for both the hardwareProfiles and validAccessories
   * properties, which is why they share one converter.
   */
  public static LockCapabilitiesData.HardwareProfileListConverter getHardwareProfileListConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterHardwareProfileListConverter;
  }

  public static LockCapabilitiesData.LockCapabilityInstallInstructionModelConvertor getLockCapabilityInstallInstructionModelConvertor(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterLockCapabilityInstallInstructionModelConvertor;
  }

  public static LockCapabilitiesData.WifiFrequencyListConverter getWifiFrequencyListConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterWifiFrequencyListConverter;
  }

  public static LockCapabilitiesData.BatteryConverter getBatteryConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterBatteryConverter;
  }

  public static LockCapabilitiesData.SupportedExtendedFunctionsListConverter getSupportedExtendedFunctionsListConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterSupportedExtendedFunctionsListConverter;
  }

  public static LockCapabilitiesData.LockPositionDetectionConverter getLockPositionDetectionConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterLockPositionDetectionConverter;
  }

  public static LockCapabilitiesData.CalibrationConverter getCalibrationConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterCalibrationConverter;
  }

  /**
   * getStringListConverter is returned for all six string-list properties: languages, volume,
   * supportedPartners, supportedDoorPositionSensors, supportedDots and supportedModules.
   */
  public static StringListConverter getStringListConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterStringListConverter;
  }

  public static LockCapabilitiesData.DoorAjarTimingConverter getDoorAjarTimingConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterDoorAjarTimingConverter;
  }

  public static LockCapabilitiesData.AutoUnLockAtATimeCapabilityListConverter getAutoUnLockAtATimeCapabilityListConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterAutoUnLockAtATimeCapabilityListConverter;
  }

  public static LockCapabilitiesData.SupportedLockLanguageListConverter getSupportedLockLanguageListConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterSupportedLockLanguageListConverter;
  }

  public static LockCapabilitiesData.HostHardwareLockInfoConverter getHostHardwareLockInfoConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterHostHardwareLockInfoConverter;
  }

  public static LockCapabilitiesData.AutoCloseCapabilityListConverter getAutoCloseCapabilityListConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterAutoCloseCapabilityListConverter;
  }

  public static LockCapabilitiesData.SupportedRingtoneListConverter getSupportedRingtoneListConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterSupportedRingtoneListConverter;
  }

  public static LockCapabilitiesData.SupportedRingtoneVolumeListConverter getSupportedRingtoneVolumeListConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterSupportedRingtoneVolumeListConverter;
  }

  public static LockCapabilitiesData.BatteryLevelVisualizationConverter getBatteryLevelVisualizationConverter(LockCapabilitiesData_Table adapter) {
    return adapter.typeConverterBatteryLevelVisualizationConverter;
  }

  @Override
  public final Class<LockCapabilitiesData> getModelClass() {
    // getModelClass names the model type this adapter serves. The casts in the property lambdas
    // require that the adapter FlowManager returns for LockCapabilitiesData.class is an instance
    // of this class.
    return LockCapabilitiesData.class;
  }

  @Override
  public final String getTableName() {
    // The table name is returned already wrapped in backticks, so callers can place it into SQL as
    // is. It must match the name used in all four query strings below.
    return "`LockCapabilitiesData`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // getAllColumnProperties returns the static array itself rather than a copy.
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final LockCapabilitiesData newInstance() {
    // newInstance builds the empty model that loadFromCursor then fills. Fields that are set only
    // when their column is non-NULL, such as matterInfo or batteryType, keep whatever the
    // LockCapabilitiesData constructor gives them.
    return new LockCapabilitiesData();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded normalises the name so that quoted and unquoted forms both match the
    // backticked case labels. For example, "udID" becomes "`udID`" and returns the udID property,
    // while "`udID`" passes through unchanged.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    // Lookup is an exact, case-sensitive string match, so "UDID" does not match "`udID`" and falls
    // through to the default branch.
    switch (columnName) {
      case "`LockID_LockID`":
        return LockID_LockID;
      case "`udID`":
        return udID;
      case "`serialID`":
        return serialID;
      case "`type`":
        return type;
      case "`bluetooth`":
        return bluetooth;
      case "`concurrentBLE`":
        return concurrentBLE;
      case "`supportsFastBridge`":
        return supportsFastBridge;
      case "`supportsBluetoothMTUExchange`":
        return supportsBluetoothMTUExchange;
      case "`homekit`":
        return homekit;
      case "`zwave`":
        return zwave;
      case "`supportsWifiPairingMode`":
        return supportsWifiPairingMode;
      case "`wifiSetupMode`":
        return wifiSetupMode;
      case "`supportsMatter`":
        return supportsMatter;
      case "`matterInfo`":
        return matterInfo;
      case "`doorSense`":
        return doorSense;
      case "`supportedProtocols`":
        return supportedProtocols;
      case "`operatingModes`":
        return operatingModes;
      case "`autoLock`":
        return autoLock;
      case "`operates`":
        return operates;
      case "`supportsMultiPointLockingNotification`":
        return supportsMultiPointLockingNotification;
      case "`supportsAutoUnlockScheduled`":
        return supportsAutoUnlockScheduled;
      case "`hasSpeaker`":
        return hasSpeaker;
      case "`rtc`":
        return rtc;
      case "`scheduledSmartAlerts`":
        return scheduledSmartAlerts;
      case "`chipset`":
        return chipset;
      case "`chipPrimary`":
        return chipPrimary;
      case "`chipSecondary`":
        return chipSecondary;
      case "`chipTertiary`":
        return chipTertiary;
      case "`led`":
        return led;
      case "`standalone`":
        return standalone;
      case "`hardwareProfiles`":
        return hardwareProfiles;
      case "`validAccessories`":
        return validAccessories;
      case "`integratedDeadbolt`":
        return integratedDeadbolt;
      case "`factoryResetRequiresBLEConnection`":
        return factoryResetRequiresBLEConnection;
      case "`installInstructions`":
        return installInstructions;
      case "`hasIntegratedWiFi`":
        return hasIntegratedWiFi;
      case "`wifiFrequencies`":
        return wifiFrequencies;
      case "`batteryType`":
        return batteryType;
      case "`supportedExtendedFunctions`":
        return supportedExtendedFunctions;
      case "`lockPositionDetection`":
        return lockPositionDetection;
      case "`calibrationType`":
        return calibrationType;
      case "`hasQRCode`":
        return hasQRCode;
      case "`isFirstAugustLock`":
        return isFirstAugustLock;
      case "`hasMagnetometer`":
        return hasMagnetometer;
      case "`manufacturer`":
        return manufacturer;
      case "`insideLED`":
        return insideLED;
      case "`languages`":
        return languages;
      case "`wrongCode`":
        return wrongCode;
      case "`shutdownTime`":
        return shutdownTime;
      case "`volume`":
        return volume;
      case "`oneTouch`":
        return oneTouch;
      case "`hasModelNumber`":
        return hasModelNumber;
      case "`hasSerialNumber`":
        return hasSerialNumber;
      case "`integratedKeypad`":
        return integratedKeypad;
      case "`entryCodeSlots`":
        return entryCodeSlots;
      case "`supportsFingerprintCredential`":
        return supportsFingerprintCredential;
      case "`supportsFingerprintOnlyAccess`":
        return supportsFingerprintOnlyAccess;
      case "`supportsIntegrationMode`":
        return supportsIntegrationMode;
      case "`supportsRFIDCredential`":
        return supportsRFIDCredential;
      case "`supportsRFIDLegacy`":
        return supportsRFIDLegacy;
      case "`supportsRFIDOnlyAccess`":
        return supportsRFIDOnlyAccess;
      case "`supportsRFIDWithCode`":
        return supportsRFIDWithCode;
      case "`supportsSecureMode`":
        return supportsSecureMode;
      case "`supportsSecureModeCodeDisable`":
        return supportsSecureModeCodeDisable;
      case "`supportsSecureModeMobileControl`":
        return supportsSecureModeMobileControl;
      case "`supportsDeliveryMode`":
        return supportsDeliveryMode;
      case "`supportsSchedulePerUser`":
        return supportsSchedulePerUser;
      case "`pinLength`":
        return pinLength;
      case "`supportsLowBatteryAutoUnlock`":
        return supportsLowBatteryAutoUnlock;
      case "`doorAjarTiming`":
        return doorAjarTiming;
      case "`supportedAutoUnlockTypes`":
        return supportedAutoUnlockTypes;
      case "`supportedLockLanguages`":
        return supportedLockLanguages;
      case "`hostHardwareLockInfo`":
        return hostHardwareLockInfo;
      case "`hostLockRequiresAuthorization`":
        return hostLockRequiresAuthorization;
      case "`autoUnlock`":
        return autoUnlock;
      case "`supportedPartners`":
        return supportedPartners;
      case "`supportsDualLockPrimary`":
        return supportsDualLockPrimary;
      case "`supportsDualLockSecondary`":
        return supportsDualLockSecondary;
      case "`supportsAutoHandingLock`":
        return supportsAutoHandingLock;
      case "`supportsMasterCodeSetup`":
        return supportsMasterCodeSetup;
      case "`supportsMasterCodeLockSetting`":
        return supportsMasterCodeLockSetting;
      case "`noEntryCodeSchedule`":
        return noEntryCodeSchedule;
      case "`supportsStatusDashboard`":
        return supportsStatusDashboard;
      case "`supportsEnrollDotInLockSetup`":
        return supportsEnrollDotInLockSetup;
      case "`hasConfigurableTamperNotifications`":
        return hasConfigurableTamperNotifications;
      case "`masterPinSlot`":
        return masterPinSlot;
      case "`pinLengthMin`":
        return pinLengthMin;
      case "`pinLengthMax`":
        return pinLengthMax;
      case "`supportsFaceCredential`":
        return supportsFaceCredential;
      case "`supportsFaceOnlyAccess`":
        return supportsFaceOnlyAccess;
      case "`supportedDoorPositionSensors`":
        return supportedDoorPositionSensors;
      case "`supportsExternalFingerprintCredential`":
        return supportsExternalFingerprintCredential;
      case "`supportsShabbatMode`":
        return supportsShabbatMode;
      case "`autoClose`":
        return autoClose;
      case "`autoOpen`":
        return autoOpen;
      case "`supportsHandlePositionSensor`":
        return supportsHandlePositionSensor;
      case "`supportedDots`":
        return supportedDots;
      case "`supportsRotation`":
        return supportsRotation;
      case "`supportsInsideDoorPinCredential`":
        return supportsInsideDoorPinCredential;
      case "`insideDoorPinRegex`":
        return insideDoorPinRegex;
      case "`supportedModules`":
        return supportedModules;
      case "`supportsPalmCredential`":
        return supportsPalmCredential;
      case "`supportsPalmOnlyAccess`":
        return supportsPalmOnlyAccess;
      case "`requiresManualLock`":
        return requiresManualLock;
      case "`showInstallationOptionalButton`":
        return showInstallationOptionalButton;
      case "`supportsVideoStreaming`":
        return supportsVideoStreaming;
      case "`supportsMotionDetection`":
        return supportsMotionDetection;
      case "`quickMessages`":
        return quickMessages;
      case "`voiceChangerPitches`":
        return voiceChangerPitches;
      case "`isForceInstallationInstruction`":
        return isForceInstallationInstruction;
      case "`supportedRingtones`":
        return supportedRingtones;
      case "`supportedRingtoneVolumes`":
        return supportedRingtoneVolumes;
      case "`supportsManualOperate`":
        return supportsManualOperate;
      case "`supportsVacationMode`":
        return supportsVacationMode;
      case "`supportsLightToggle`":
        return supportsLightToggle;
      case "`hasDoorbell`":
        return hasDoorbell;
      case "`disableExternalOneTouchLock`":
        return disableExternalOneTouchLock;
      case "`warnBeforeLocking`":
        return warnBeforeLocking;
      case "`batteryLevelVisualization`":
        return batteryLevelVisualization;
      case "`showBatteryLevelIcon`":
        return showBatteryLevelIcon;
      case "`isHiddenDoorAjarNotification`":
        return isHiddenDoorAjarNotification;
      case "`supportsSubscription`":
        return supportsSubscription;
      default:
        // Any name outside the 122 columns, including a column from another table, ends here with
        // IllegalArgumentException rather than a null result. The caller therefore fails at lookup
        // time instead of later on a null property.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getCreationQuery() {
    // Each column gets SQLite type TEXT or INTEGER. Booleans and ints become INTEGER,
    // wifiSetupMode becomes INTEGER through its converter, and every other converted value and
    // plain string becomes TEXT. Because of IF NOT EXISTS, the statement does nothing when the
    // table already exists, so a column added here alone does not appear in an existing table.
    // Only the primary key is constrained, and no column is declared NOT NULL.
    return "CREATE TABLE IF NOT EXISTS `LockCapabilitiesData`(`LockID_LockID` TEXT, `udID` TEXT, `serialID` TEXT, `type` INTEGER, `bluetooth` INTEGER, `concurrentBLE` INTEGER, `supportsFastBridge` INTEGER, `supportsBluetoothMTUExchange` INTEGER, `homekit` INTEGER, `zwave` INTEGER, `supportsWifiPairingMode` INTEGER, `wifiSetupMode` INTEGER, `supportsMatter` INTEGER, `matterInfo` TEXT, `doorSense` INTEGER, `supportedProtocols` TEXT, `operatingModes` TEXT, `autoLock` TEXT, `operates` TEXT, `supportsMultiPointLockingNotification` INTEGER, `supportsAutoUnlockScheduled` INTEGER, `hasSpeaker` INTEGER, `rtc` INTEGER, `scheduledSmartAlerts` INTEGER, `chipset` TEXT, `chipPrimary` TEXT, `chipSecondary` TEXT, `chipTertiary` TEXT, `led` INTEGER, `standalone` INTEGER, `hardwareProfiles` TEXT, `validAccessories` TEXT, `integratedDeadbolt` INTEGER, `factoryResetRequiresBLEConnection` INTEGER, `installInstructions` TEXT, `hasIntegratedWiFi` INTEGER, `wifiFrequencies` TEXT, `batteryType` TEXT, `supportedExtendedFunctions` TEXT, `lockPositionDetection` TEXT, `calibrationType` TEXT, `hasQRCode` INTEGER, `isFirstAugustLock` INTEGER, `hasMagnetometer` INTEGER, `manufacturer` TEXT, `insideLED` INTEGER, `languages` TEXT, `wrongCode` INTEGER, `shutdownTime` INTEGER, `volume` TEXT, `oneTouch` INTEGER, `hasModelNumber` INTEGER, `hasSerialNumber` INTEGER, `integratedKeypad` INTEGER, `entryCodeSlots` INTEGER, `supportsFingerprintCredential` INTEGER, `supportsFingerprintOnlyAccess` INTEGER, `supportsIntegrationMode` INTEGER, `supportsRFIDCredential` INTEGER, `supportsRFIDLegacy` INTEGER, `supportsRFIDOnlyAccess` INTEGER, `supportsRFIDWithCode` INTEGER, `supportsSecureMode` INTEGER, `supportsSecureModeCodeDisable` INTEGER, `supportsSecureModeMobileControl` INTEGER, `supportsDeliveryMode` INTEGER, `supportsSchedulePerUser` INTEGER, `pinLength` INTEGER, `supportsLowBatteryAutoUnlock` INTEGER, `doorAjarTiming` TEXT, `supportedAutoUnlockTypes` TEXT, `supportedLockLanguages` TEXT, `hostHardwareLockInfo` TEXT, `hostLockRequiresAuthorization` INTEGER, `autoUnlock` INTEGER, `supportedPartners` TEXT, `supportsDualLockPrimary` INTEGER, `supportsDualLockSecondary` INTEGER, `supportsAutoHandingLock` INTEGER, `supportsMasterCodeSetup` INTEGER, `supportsMasterCodeLockSetting` INTEGER, `noEntryCodeSchedule` INTEGER, `supportsStatusDashboard` INTEGER, `supportsEnrollDotInLockSetup` INTEGER, `hasConfigurableTamperNotifications` INTEGER, `masterPinSlot` INTEGER, `pinLengthMin` INTEGER, `pinLengthMax` INTEGER, `supportsFaceCredential` INTEGER, `supportsFaceOnlyAccess` INTEGER, `supportedDoorPositionSensors` TEXT, `supportsExternalFingerprintCredential` INTEGER, `supportsShabbatMode` INTEGER, `autoClose` TEXT, `autoOpen` INTEGER, `supportsHandlePositionSensor` INTEGER, `supportedDots` TEXT, `supportsRotation` INTEGER, `supportsInsideDoorPinCredential` INTEGER, `insideDoorPinRegex` TEXT, `supportedModules` TEXT, `supportsPalmCredential` INTEGER, `supportsPalmOnlyAccess` INTEGER, `requiresManualLock` INTEGER, `showInstallationOptionalButton` INTEGER, `supportsVideoStreaming` INTEGER, `supportsMotionDetection` INTEGER, `quickMessages` TEXT, `voiceChangerPitches` TEXT, `isForceInstallationInstruction` INTEGER, `supportedRingtones` TEXT, `supportedRingtoneVolumes` TEXT, `supportsManualOperate` INTEGER, `supportsVacationMode` INTEGER, `supportsLightToggle` INTEGER, `hasDoorbell` INTEGER, `disableExternalOneTouchLock` INTEGER, `warnBeforeLocking` INTEGER, `batteryLevelVisualization` TEXT, `showBatteryLevelIcon` INTEGER, `isHiddenDoorAjarNotification` INTEGER, `supportsSubscription` INTEGER, PRIMARY KEY(`LockID_LockID`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The insert is a plain INSERT with 122 placeholders in the same order as
    // bindToInsertStatement. It has no OR REPLACE clause, so inserting a model whose LockID
    // already has a row violates the primary key and fails instead of overwriting that row.
    return "INSERT INTO `LockCapabilitiesData`(`LockID_LockID`,`udID`,`serialID`,`type`,`bluetooth`,`concurrentBLE`,`supportsFastBridge`,`supportsBluetoothMTUExchange`,`homekit`,`zwave`,`supportsWifiPairingMode`,`wifiSetupMode`,`supportsMatter`,`matterInfo`,`doorSense`,`supportedProtocols`,`operatingModes`,`autoLock`,`operates`,`supportsMultiPointLockingNotification`,`supportsAutoUnlockScheduled`,`hasSpeaker`,`rtc`,`scheduledSmartAlerts`,`chipset`,`chipPrimary`,`chipSecondary`,`chipTertiary`,`led`,`standalone`,`hardwareProfiles`,`validAccessories`,`integratedDeadbolt`,`factoryResetRequiresBLEConnection`,`installInstructions`,`hasIntegratedWiFi`,`wifiFrequencies`,`batteryType`,`supportedExtendedFunctions`,`lockPositionDetection`,`calibrationType`,`hasQRCode`,`isFirstAugustLock`,`hasMagnetometer`,`manufacturer`,`insideLED`,`languages`,`wrongCode`,`shutdownTime`,`volume`,`oneTouch`,`hasModelNumber`,`hasSerialNumber`,`integratedKeypad`,`entryCodeSlots`,`supportsFingerprintCredential`,`supportsFingerprintOnlyAccess`,`supportsIntegrationMode`,`supportsRFIDCredential`,`supportsRFIDLegacy`,`supportsRFIDOnlyAccess`,`supportsRFIDWithCode`,`supportsSecureMode`,`supportsSecureModeCodeDisable`,`supportsSecureModeMobileControl`,`supportsDeliveryMode`,`supportsSchedulePerUser`,`pinLength`,`supportsLowBatteryAutoUnlock`,`doorAjarTiming`,`supportedAutoUnlockTypes`,`supportedLockLanguages`,`hostHardwareLockInfo`,`hostLockRequiresAuthorization`,`autoUnlock`,`supportedPartners`,`supportsDualLockPrimary`,`supportsDualLockSecondary`,`supportsAutoHandingLock`,`supportsMasterCodeSetup`,`supportsMasterCodeLockSetting`,`noEntryCodeSchedule`,`supportsStatusDashboard`,`supportsEnrollDotInLockSetup`,`hasConfigurableTamperNotifications`,`masterPinSlot`,`pinLengthMin`,`pinLengthMax`,`supportsFaceCredential`,`supportsFaceOnlyAccess`,`supportedDoorPositionSensors`,`supportsExternalFingerprintCredential`,`supportsShabbatMode`,`autoClose`,`autoOpen`,`supportsHandlePositionSensor`,`supportedDots`,`supportsRotation`,`supportsInsideDoorPinCredential`,`insideDoorPinRegex`,`supportedModules`,`supportsPalmCredential`,`supportsPalmOnlyAccess`,`requiresManualLock`,`showInstallationOptionalButton`,`supportsVideoStreaming`,`supportsMotionDetection`,`quickMessages`,`voiceChangerPitches`,`isForceInstallationInstruction`,`supportedRingtones`,`supportedRingtoneVolumes`,`supportsManualOperate`,`supportsVacationMode`,`supportsLightToggle`,`hasDoorbell`,`disableExternalOneTouchLock`,`warnBeforeLocking`,`batteryLevelVisualization`,`showBatteryLevelIcon`,`isHiddenDoorAjarNotification`,`supportsSubscription`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The update sets all 122 columns, including LockID_LockID, and matches the row with a 123rd
    // placeholder. bindToUpdateStatement puts model.LockID into both the first and the last
    // placeholder. If a model's LockID is changed before updating, the statement targets the row
    // holding the new LockID, matching none if no such row exists, and the row under the old key
    // stays as it was.
    return "UPDATE `LockCapabilitiesData` SET `LockID_LockID`=?,`udID`=?,`serialID`=?,`type`=?,`bluetooth`=?,`concurrentBLE`=?,`supportsFastBridge`=?,`supportsBluetoothMTUExchange`=?,`homekit`=?,`zwave`=?,`supportsWifiPairingMode`=?,`wifiSetupMode`=?,`supportsMatter`=?,`matterInfo`=?,`doorSense`=?,`supportedProtocols`=?,`operatingModes`=?,`autoLock`=?,`operates`=?,`supportsMultiPointLockingNotification`=?,`supportsAutoUnlockScheduled`=?,`hasSpeaker`=?,`rtc`=?,`scheduledSmartAlerts`=?,`chipset`=?,`chipPrimary`=?,`chipSecondary`=?,`chipTertiary`=?,`led`=?,`standalone`=?,`hardwareProfiles`=?,`validAccessories`=?,`integratedDeadbolt`=?,`factoryResetRequiresBLEConnection`=?,`installInstructions`=?,`hasIntegratedWiFi`=?,`wifiFrequencies`=?,`batteryType`=?,`supportedExtendedFunctions`=?,`lockPositionDetection`=?,`calibrationType`=?,`hasQRCode`=?,`isFirstAugustLock`=?,`hasMagnetometer`=?,`manufacturer`=?,`insideLED`=?,`languages`=?,`wrongCode`=?,`shutdownTime`=?,`volume`=?,`oneTouch`=?,`hasModelNumber`=?,`hasSerialNumber`=?,`integratedKeypad`=?,`entryCodeSlots`=?,`supportsFingerprintCredential`=?,`supportsFingerprintOnlyAccess`=?,`supportsIntegrationMode`=?,`supportsRFIDCredential`=?,`supportsRFIDLegacy`=?,`supportsRFIDOnlyAccess`=?,`supportsRFIDWithCode`=?,`supportsSecureMode`=?,`supportsSecureModeCodeDisable`=?,`supportsSecureModeMobileControl`=?,`supportsDeliveryMode`=?,`supportsSchedulePerUser`=?,`pinLength`=?,`supportsLowBatteryAutoUnlock`=?,`doorAjarTiming`=?,`supportedAutoUnlockTypes`=?,`supportedLockLanguages`=?,`hostHardwareLockInfo`=?,`hostLockRequiresAuthorization`=?,`autoUnlock`=?,`supportedPartners`=?,`supportsDualLockPrimary`=?,`supportsDualLockSecondary`=?,`supportsAutoHandingLock`=?,`supportsMasterCodeSetup`=?,`supportsMasterCodeLockSetting`=?,`noEntryCodeSchedule`=?,`supportsStatusDashboard`=?,`supportsEnrollDotInLockSetup`=?,`hasConfigurableTamperNotifications`=?,`masterPinSlot`=?,`pinLengthMin`=?,`pinLengthMax`=?,`supportsFaceCredential`=?,`supportsFaceOnlyAccess`=?,`supportedDoorPositionSensors`=?,`supportsExternalFingerprintCredential`=?,`supportsShabbatMode`=?,`autoClose`=?,`autoOpen`=?,`supportsHandlePositionSensor`=?,`supportedDots`=?,`supportsRotation`=?,`supportsInsideDoorPinCredential`=?,`insideDoorPinRegex`=?,`supportedModules`=?,`supportsPalmCredential`=?,`supportsPalmOnlyAccess`=?,`requiresManualLock`=?,`showInstallationOptionalButton`=?,`supportsVideoStreaming`=?,`supportsMotionDetection`=?,`quickMessages`=?,`voiceChangerPitches`=?,`isForceInstallationInstruction`=?,`supportedRingtones`=?,`supportedRingtoneVolumes`=?,`supportsManualOperate`=?,`supportsVacationMode`=?,`supportsLightToggle`=?,`hasDoorbell`=?,`disableExternalOneTouchLock`=?,`warnBeforeLocking`=?,`batteryLevelVisualization`=?,`showBatteryLevelIcon`=?,`isHiddenDoorAjarNotification`=?,`supportsSubscription`=? WHERE `LockID_LockID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The delete matches by key only. bindToDeleteStatement supplies model.LockID as its single
    // argument.
    return "DELETE FROM `LockCapabilitiesData` WHERE `LockID_LockID`=?";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LockCapabilitiesData model, int start) {
    // start shifts every placeholder index by the same amount, so the values can go into a
    // statement whose earlier placeholders are used for something else. With start 0, LockID goes
    // to 1 and supportsSubscription to 122; with start 3, they go to 4 and 125. Placeholders are
    // matched by position, not by name, so this order must equal the column list of
    // getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.LockID);
    statement.bindStringOrNull(2 + start, model.udID);
    statement.bindStringOrNull(3 + start, model.serialID);
    // bindLong widens the int to a long with no range check, so any int value is stored exactly as
    // held.
    statement.bindLong(4 + start, model.type);
    // Each Boolean field becomes 1L or 0L here, and loadFromCursor turns a stored 1 back into
    // true.
    statement.bindLong(5 + start, model.bluetooth ? 1L : 0L);
    statement.bindLong(6 + start, model.concurrentBLE);
    statement.bindLong(7 + start, model.supportsFastBridge ? 1L : 0L);
    statement.bindLong(8 + start, model.supportsBluetoothMTUExchange ? 1L : 0L);
    statement.bindLong(9 + start, model.homekit ? 1L : 0L);
    statement.bindLong(10 + start, model.zwave ? 1L : 0L);
    statement.bindLong(11 + start, model.supportsWifiPairingMode ? 1L : 0L);
    // The null check runs before the converter, so getDBValue never receives null. A null
    // wifiSetupMode is bound as SQL NULL through bindNumberOrNull, and a set mode is bound as the
    // Integer the converter returns.
    statement.bindNumberOrNull(12 + start, (model.wifiSetupMode != null ? typeConverterWifiSetupModeConverter.getDBValue(model.wifiSetupMode) : null));
    statement.bindLong(13 + start, model.supportsMatter ? 1L : 0L);
    // matterInfo follows the same null guard as wifiSetupMode, but the converter's String result
    // goes through bindStringOrNull. If getDBValue itself returns null, NULL is stored as well.
    statement.bindStringOrNull(14 + start, (model.matterInfo != null ? typeConverterMatterInfoConverter.getDBValue(model.matterInfo) : null));
    statement.bindLong(15 + start, model.doorSense ? 1L : 0L);
    // A non-null list, even an empty one, always reaches the converter, so only a null list yields
    // NULL in the column. loadFromCursor maps that NULL to a new empty list, so a model saved with
    // a null supportedProtocols comes back with an empty list, not null.
    statement.bindStringOrNull(16 + start, (model.supportedProtocols != null ? typeConverterSupportedHostLockProtocolListConverter.getDBValue(model.supportedProtocols) : null));
    statement.bindStringOrNull(17 + start, (model.operatingModes != null ? typeConverterHostLockOpModesListConverter.getDBValue(model.operatingModes) : null));
    statement.bindStringOrNull(18 + start, (model.autoLock != null ? typeConverterAutoLockCapabilityListConverter.getDBValue(model.autoLock) : null));
    statement.bindStringOrNull(19 + start, (model.operates != null ? typeConverterOperatesCapabilityListConverter.getDBValue(model.operates) : null));
    statement.bindLong(20 + start, model.supportsMultiPointLockingNotification ? 1L : 0L);
    statement.bindLong(21 + start, model.supportsAutoUnlockScheduled ? 1L : 0L);
    statement.bindLong(22 + start, model.hasSpeaker ? 1L : 0L);
    statement.bindLong(23 + start, model.rtc ? 1L : 0L);
    statement.bindLong(24 + start, model.scheduledSmartAlerts ? 1L : 0L);
    statement.bindStringOrNull(25 + start, (model.chipset != null ? typeConverterChipsetListConverter.getDBValue(model.chipset) : null));
    statement.bindStringOrNull(26 + start, model.chipPrimary);
    statement.bindStringOrNull(27 + start, model.chipSecondary);
    statement.bindStringOrNull(28 + start, model.chipTertiary);
    statement.bindLong(29 + start, model.led ? 1L : 0L);
    statement.bindLong(30 + start, model.standalone ? 1L : 0L);
    statement.bindStringOrNull(31 + start, (model.hardwareProfiles != null ? typeConverterHardwareProfileListConverter.getDBValue(model.hardwareProfiles) : null));
    // validAccessories is encoded with typeConverterHardwareProfileListConverter, the same
    // instance used for hardwareProfiles at the previous position.
    statement.bindStringOrNull(32 + start, (model.validAccessories != null ? typeConverterHardwareProfileListConverter.getDBValue(model.validAccessories) : null));
    statement.bindLong(33 + start, model.integratedDeadbolt ? 1L : 0L);
    statement.bindLong(34 + start, model.factoryResetRequiresBLEConnection ? 1L : 0L);
    statement.bindStringOrNull(35 + start, (model.installInstructions != null ? typeConverterLockCapabilityInstallInstructionModelConvertor.getDBValue(model.installInstructions) : null));
    statement.bindLong(36 + start, model.hasIntegratedWiFi ? 1L : 0L);
    statement.bindStringOrNull(37 + start, (model.wifiFrequencies != null ? typeConverterWifiFrequencyListConverter.getDBValue(model.wifiFrequencies) : null));
    statement.bindStringOrNull(38 + start, (model.batteryType != null ? typeConverterBatteryConverter.getDBValue(model.batteryType) : null));
    statement.bindStringOrNull(39 + start, (model.supportedExtendedFunctions != null ? typeConverterSupportedExtendedFunctionsListConverter.getDBValue(model.supportedExtendedFunctions) : null));
    statement.bindStringOrNull(40 + start, (model.lockPositionDetection != null ? typeConverterLockPositionDetectionConverter.getDBValue(model.lockPositionDetection) : null));
    statement.bindStringOrNull(41 + start, (model.calibrationType != null ? typeConverterCalibrationConverter.getDBValue(model.calibrationType) : null));
    statement.bindLong(42 + start, model.hasQRCode ? 1L : 0L);
    statement.bindLong(43 + start, model.isFirstAugustLock ? 1L : 0L);
    statement.bindLong(44 + start, model.hasMagnetometer ? 1L : 0L);
    statement.bindStringOrNull(45 + start, model.manufacturer);
    statement.bindLong(46 + start, model.insideLED ? 1L : 0L);
    // languages is the first of the six positions filled through typeConverterStringListConverter.
    // The rest are volume, supportedPartners, supportedDoorPositionSensors, supportedDots and
    // supportedModules.
    statement.bindStringOrNull(47 + start, (model.languages != null ? typeConverterStringListConverter.getDBValue(model.languages) : null));
    statement.bindLong(48 + start, model.wrongCode ? 1L : 0L);
    statement.bindLong(49 + start, model.shutdownTime ? 1L : 0L);
    statement.bindStringOrNull(50 + start, (model.volume != null ? typeConverterStringListConverter.getDBValue(model.volume) : null));
    statement.bindLong(51 + start, model.oneTouch ? 1L : 0L);
    statement.bindLong(52 + start, model.hasModelNumber ? 1L : 0L);
    statement.bindLong(53 + start, model.hasSerialNumber ? 1L : 0L);
    statement.bindLong(54 + start, model.integratedKeypad ? 1L : 0L);
    statement.bindLong(55 + start, model.entryCodeSlots ? 1L : 0L);
    statement.bindLong(56 + start, model.supportsFingerprintCredential ? 1L : 0L);
    statement.bindLong(57 + start, model.supportsFingerprintOnlyAccess ? 1L : 0L);
    statement.bindLong(58 + start, model.supportsIntegrationMode ? 1L : 0L);
    statement.bindLong(59 + start, model.supportsRFIDCredential ? 1L : 0L);
    statement.bindLong(60 + start, model.supportsRFIDLegacy ? 1L : 0L);
    statement.bindLong(61 + start, model.supportsRFIDOnlyAccess ? 1L : 0L);
    statement.bindLong(62 + start, model.supportsRFIDWithCode ? 1L : 0L);
    statement.bindLong(63 + start, model.supportsSecureMode ? 1L : 0L);
    statement.bindLong(64 + start, model.supportsSecureModeCodeDisable ? 1L : 0L);
    statement.bindLong(65 + start, model.supportsSecureModeMobileControl ? 1L : 0L);
    statement.bindLong(66 + start, model.supportsDeliveryMode ? 1L : 0L);
    statement.bindLong(67 + start, model.supportsSchedulePerUser ? 1L : 0L);
    // pinLength is bound as the raw int. A pinLength of 0 is written as 0, the same value a NULL
    // column reads back as.
    statement.bindLong(68 + start, model.pinLength);
    statement.bindLong(69 + start, model.supportsLowBatteryAutoUnlock ? 1L : 0L);
    statement.bindStringOrNull(70 + start, (model.doorAjarTiming != null ? typeConverterDoorAjarTimingConverter.getDBValue(model.doorAjarTiming) : null));
    statement.bindStringOrNull(71 + start, (model.supportedAutoUnlockTypes != null ? typeConverterAutoUnLockAtATimeCapabilityListConverter.getDBValue(model.supportedAutoUnlockTypes) : null));
    statement.bindStringOrNull(72 + start, (model.supportedLockLanguages != null ? typeConverterSupportedLockLanguageListConverter.getDBValue(model.supportedLockLanguages) : null));
    statement.bindStringOrNull(73 + start, (model.hostHardwareLockInfo != null ? typeConverterHostHardwareLockInfoConverter.getDBValue(model.hostHardwareLockInfo) : null));
    statement.bindLong(74 + start, model.hostLockRequiresAuthorization ? 1L : 0L);
    statement.bindLong(75 + start, model.autoUnlock ? 1L : 0L);
    statement.bindStringOrNull(76 + start, (model.supportedPartners != null ? typeConverterStringListConverter.getDBValue(model.supportedPartners) : null));
    statement.bindLong(77 + start, model.supportsDualLockPrimary ? 1L : 0L);
    statement.bindLong(78 + start, model.supportsDualLockSecondary ? 1L : 0L);
    statement.bindLong(79 + start, model.supportsAutoHandingLock ? 1L : 0L);
    statement.bindLong(80 + start, model.supportsMasterCodeSetup ? 1L : 0L);
    statement.bindLong(81 + start, model.supportsMasterCodeLockSetting ? 1L : 0L);
    statement.bindLong(82 + start, model.noEntryCodeSchedule ? 1L : 0L);
    statement.bindLong(83 + start, model.supportsStatusDashboard ? 1L : 0L);
    statement.bindLong(84 + start, model.supportsEnrollDotInLockSetup ? 1L : 0L);
    statement.bindLong(85 + start, model.hasConfigurableTamperNotifications ? 1L : 0L);
    statement.bindLong(86 + start, model.masterPinSlot);
    statement.bindLong(87 + start, model.pinLengthMin);
    statement.bindLong(88 + start, model.pinLengthMax);
    statement.bindLong(89 + start, model.supportsFaceCredential ? 1L : 0L);
    statement.bindLong(90 + start, model.supportsFaceOnlyAccess ? 1L : 0L);
    statement.bindStringOrNull(91 + start, (model.supportedDoorPositionSensors != null ? typeConverterStringListConverter.getDBValue(model.supportedDoorPositionSensors) : null));
    statement.bindLong(92 + start, model.supportsExternalFingerprintCredential ? 1L : 0L);
    statement.bindLong(93 + start, model.supportsShabbatMode ? 1L : 0L);
    statement.bindStringOrNull(94 + start, (model.autoClose != null ? typeConverterAutoCloseCapabilityListConverter.getDBValue(model.autoClose) : null));
    statement.bindLong(95 + start, model.autoOpen ? 1L : 0L);
    statement.bindLong(96 + start, model.supportsHandlePositionSensor ? 1L : 0L);
    statement.bindStringOrNull(97 + start, (model.supportedDots != null ? typeConverterStringListConverter.getDBValue(model.supportedDots) : null));
    statement.bindLong(98 + start, model.supportsRotation ? 1L : 0L);
    statement.bindLong(99 + start, model.supportsInsideDoorPinCredential ? 1L : 0L);
    // The regex string is bound exactly as held, with null becoming NULL.
    statement.bindStringOrNull(100 + start, model.insideDoorPinRegex);
    statement.bindStringOrNull(101 + start, (model.supportedModules != null ? typeConverterStringListConverter.getDBValue(model.supportedModules) : null));
    statement.bindLong(102 + start, model.supportsPalmCredential ? 1L : 0L);
    statement.bindLong(103 + start, model.supportsPalmOnlyAccess ? 1L : 0L);
    statement.bindLong(104 + start, model.requiresManualLock ? 1L : 0L);
    statement.bindLong(105 + start, model.showInstallationOptionalButton ? 1L : 0L);
    statement.bindLong(106 + start, model.supportsVideoStreaming ? 1L : 0L);
    statement.bindLong(107 + start, model.supportsMotionDetection ? 1L : 0L);
    // quickMessages and voiceChangerPitches are bound straight from their String fields with no
    // conversion.
    statement.bindStringOrNull(108 + start, model.quickMessages);
    statement.bindStringOrNull(109 + start, model.voiceChangerPitches);
    statement.bindLong(110 + start, model.isForceInstallationInstruction ? 1L : 0L);
    statement.bindStringOrNull(111 + start, (model.supportedRingtones != null ? typeConverterSupportedRingtoneListConverter.getDBValue(model.supportedRingtones) : null));
    statement.bindStringOrNull(112 + start, (model.supportedRingtoneVolumes != null ? typeConverterSupportedRingtoneVolumeListConverter.getDBValue(model.supportedRingtoneVolumes) : null));
    statement.bindLong(113 + start, model.supportsManualOperate ? 1L : 0L);
    statement.bindLong(114 + start, model.supportsVacationMode ? 1L : 0L);
    statement.bindLong(115 + start, model.supportsLightToggle ? 1L : 0L);
    statement.bindLong(116 + start, model.hasDoorbell ? 1L : 0L);
    statement.bindLong(117 + start, model.disableExternalOneTouchLock ? 1L : 0L);
    statement.bindLong(118 + start, model.warnBeforeLocking ? 1L : 0L);
    statement.bindStringOrNull(119 + start, (model.batteryLevelVisualization != null ? typeConverterBatteryLevelVisualizationConverter.getDBValue(model.batteryLevelVisualization) : null));
    statement.bindLong(120 + start, model.showBatteryLevelIcon ? 1L : 0L);
    statement.bindLong(121 + start, model.isHiddenDoorAjarNotification ? 1L : 0L);
    // Position 122 is the last one this method fills. The update binder uses these same positions
    // without start and then adds the key at 123.
    statement.bindLong(122 + start, model.supportsSubscription ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LockCapabilitiesData model) {
    // Positions here are absolute, with no start offset, and follow the SET list of
    // getUpdateStatementQuery one for one. The first 122 bindings match bindToInsertStatement with
    // start 0.
    statement.bindStringOrNull(1, model.LockID);
    statement.bindStringOrNull(2, model.udID);
    statement.bindStringOrNull(3, model.serialID);
    statement.bindLong(4, model.type);
    statement.bindLong(5, model.bluetooth ? 1L : 0L);
    statement.bindLong(6, model.concurrentBLE);
    statement.bindLong(7, model.supportsFastBridge ? 1L : 0L);
    statement.bindLong(8, model.supportsBluetoothMTUExchange ? 1L : 0L);
    statement.bindLong(9, model.homekit ? 1L : 0L);
    statement.bindLong(10, model.zwave ? 1L : 0L);
    statement.bindLong(11, model.supportsWifiPairingMode ? 1L : 0L);
    statement.bindNumberOrNull(12, (model.wifiSetupMode != null ? typeConverterWifiSetupModeConverter.getDBValue(model.wifiSetupMode) : null));
    statement.bindLong(13, model.supportsMatter ? 1L : 0L);
    statement.bindStringOrNull(14, (model.matterInfo != null ? typeConverterMatterInfoConverter.getDBValue(model.matterInfo) : null));
    statement.bindLong(15, model.doorSense ? 1L : 0L);
    statement.bindStringOrNull(16, (model.supportedProtocols != null ? typeConverterSupportedHostLockProtocolListConverter.getDBValue(model.supportedProtocols) : null));
    statement.bindStringOrNull(17, (model.operatingModes != null ? typeConverterHostLockOpModesListConverter.getDBValue(model.operatingModes) : null));
    statement.bindStringOrNull(18, (model.autoLock != null ? typeConverterAutoLockCapabilityListConverter.getDBValue(model.autoLock) : null));
    statement.bindStringOrNull(19, (model.operates != null ? typeConverterOperatesCapabilityListConverter.getDBValue(model.operates) : null));
    statement.bindLong(20, model.supportsMultiPointLockingNotification ? 1L : 0L);
    statement.bindLong(21, model.supportsAutoUnlockScheduled ? 1L : 0L);
    statement.bindLong(22, model.hasSpeaker ? 1L : 0L);
    statement.bindLong(23, model.rtc ? 1L : 0L);
    statement.bindLong(24, model.scheduledSmartAlerts ? 1L : 0L);
    statement.bindStringOrNull(25, (model.chipset != null ? typeConverterChipsetListConverter.getDBValue(model.chipset) : null));
    statement.bindStringOrNull(26, model.chipPrimary);
    statement.bindStringOrNull(27, model.chipSecondary);
    statement.bindStringOrNull(28, model.chipTertiary);
    statement.bindLong(29, model.led ? 1L : 0L);
    statement.bindLong(30, model.standalone ? 1L : 0L);
    statement.bindStringOrNull(31, (model.hardwareProfiles != null ? typeConverterHardwareProfileListConverter.getDBValue(model.hardwareProfiles) : null));
    statement.bindStringOrNull(32, (model.validAccessories != null ? typeConverterHardwareProfileListConverter.getDBValue(model.validAccessories) : null));
    statement.bindLong(33, model.integratedDeadbolt ? 1L : 0L);
    statement.bindLong(34, model.factoryResetRequiresBLEConnection ? 1L : 0L);
    statement.bindStringOrNull(35, (model.installInstructions != null ? typeConverterLockCapabilityInstallInstructionModelConvertor.getDBValue(model.installInstructions) : null));
    statement.bindLong(36, model.hasIntegratedWiFi ? 1L : 0L);
    statement.bindStringOrNull(37, (model.wifiFrequencies != null ? typeConverterWifiFrequencyListConverter.getDBValue(model.wifiFrequencies) : null));
    statement.bindStringOrNull(38, (model.batteryType != null ? typeConverterBatteryConverter.getDBValue(model.batteryType) : null));
    statement.bindStringOrNull(39, (model.supportedExtendedFunctions != null ? typeConverterSupportedExtendedFunctionsListConverter.getDBValue(model.supportedExtendedFunctions) : null));
    statement.bindStringOrNull(40, (model.lockPositionDetection != null ? typeConverterLockPositionDetectionConverter.getDBValue(model.lockPositionDetection) : null));
    statement.bindStringOrNull(41, (model.calibrationType != null ? typeConverterCalibrationConverter.getDBValue(model.calibrationType) : null));
    statement.bindLong(42, model.hasQRCode ? 1L : 0L);
    statement.bindLong(43, model.isFirstAugustLock ? 1L : 0L);
    statement.bindLong(44, model.hasMagnetometer ? 1L : 0L);
    statement.bindStringOrNull(45, model.manufacturer);
    statement.bindLong(46, model.insideLED ? 1L : 0L);
    statement.bindStringOrNull(47, (model.languages != null ? typeConverterStringListConverter.getDBValue(model.languages) : null));
    statement.bindLong(48, model.wrongCode ? 1L : 0L);
    statement.bindLong(49, model.shutdownTime ? 1L : 0L);
    statement.bindStringOrNull(50, (model.volume != null ? typeConverterStringListConverter.getDBValue(model.volume) : null));
    statement.bindLong(51, model.oneTouch ? 1L : 0L);
    statement.bindLong(52, model.hasModelNumber ? 1L : 0L);
    statement.bindLong(53, model.hasSerialNumber ? 1L : 0L);
    statement.bindLong(54, model.integratedKeypad ? 1L : 0L);
    statement.bindLong(55, model.entryCodeSlots ? 1L : 0L);
    statement.bindLong(56, model.supportsFingerprintCredential ? 1L : 0L);
    statement.bindLong(57, model.supportsFingerprintOnlyAccess ? 1L : 0L);
    statement.bindLong(58, model.supportsIntegrationMode ? 1L : 0L);
    statement.bindLong(59, model.supportsRFIDCredential ? 1L : 0L);
    statement.bindLong(60, model.supportsRFIDLegacy ? 1L : 0L);
    statement.bindLong(61, model.supportsRFIDOnlyAccess ? 1L : 0L);
    statement.bindLong(62, model.supportsRFIDWithCode ? 1L : 0L);
    statement.bindLong(63, model.supportsSecureMode ? 1L : 0L);
    statement.bindLong(64, model.supportsSecureModeCodeDisable ? 1L : 0L);
    statement.bindLong(65, model.supportsSecureModeMobileControl ? 1L : 0L);
    statement.bindLong(66, model.supportsDeliveryMode ? 1L : 0L);
    statement.bindLong(67, model.supportsSchedulePerUser ? 1L : 0L);
    statement.bindLong(68, model.pinLength);
    statement.bindLong(69, model.supportsLowBatteryAutoUnlock ? 1L : 0L);
    statement.bindStringOrNull(70, (model.doorAjarTiming != null ? typeConverterDoorAjarTimingConverter.getDBValue(model.doorAjarTiming) : null));
    statement.bindStringOrNull(71, (model.supportedAutoUnlockTypes != null ? typeConverterAutoUnLockAtATimeCapabilityListConverter.getDBValue(model.supportedAutoUnlockTypes) : null));
    statement.bindStringOrNull(72, (model.supportedLockLanguages != null ? typeConverterSupportedLockLanguageListConverter.getDBValue(model.supportedLockLanguages) : null));
    statement.bindStringOrNull(73, (model.hostHardwareLockInfo != null ? typeConverterHostHardwareLockInfoConverter.getDBValue(model.hostHardwareLockInfo) : null));
    statement.bindLong(74, model.hostLockRequiresAuthorization ? 1L : 0L);
    statement.bindLong(75, model.autoUnlock ? 1L : 0L);
    statement.bindStringOrNull(76, (model.supportedPartners != null ? typeConverterStringListConverter.getDBValue(model.supportedPartners) : null));
    statement.bindLong(77, model.supportsDualLockPrimary ? 1L : 0L);
    statement.bindLong(78, model.supportsDualLockSecondary ? 1L : 0L);
    statement.bindLong(79, model.supportsAutoHandingLock ? 1L : 0L);
    statement.bindLong(80, model.supportsMasterCodeSetup ? 1L : 0L);
    statement.bindLong(81, model.supportsMasterCodeLockSetting ? 1L : 0L);
    statement.bindLong(82, model.noEntryCodeSchedule ? 1L : 0L);
    statement.bindLong(83, model.supportsStatusDashboard ? 1L : 0L);
    statement.bindLong(84, model.supportsEnrollDotInLockSetup ? 1L : 0L);
    statement.bindLong(85, model.hasConfigurableTamperNotifications ? 1L : 0L);
    statement.bindLong(86, model.masterPinSlot);
    statement.bindLong(87, model.pinLengthMin);
    statement.bindLong(88, model.pinLengthMax);
    statement.bindLong(89, model.supportsFaceCredential ? 1L : 0L);
    statement.bindLong(90, model.supportsFaceOnlyAccess ? 1L : 0L);
    statement.bindStringOrNull(91, (model.supportedDoorPositionSensors != null ? typeConverterStringListConverter.getDBValue(model.supportedDoorPositionSensors) : null));
    statement.bindLong(92, model.supportsExternalFingerprintCredential ? 1L : 0L);
    statement.bindLong(93, model.supportsShabbatMode ? 1L : 0L);
    statement.bindStringOrNull(94, (model.autoClose != null ? typeConverterAutoCloseCapabilityListConverter.getDBValue(model.autoClose) : null));
    statement.bindLong(95, model.autoOpen ? 1L : 0L);
    statement.bindLong(96, model.supportsHandlePositionSensor ? 1L : 0L);
    statement.bindStringOrNull(97, (model.supportedDots != null ? typeConverterStringListConverter.getDBValue(model.supportedDots) : null));
    statement.bindLong(98, model.supportsRotation ? 1L : 0L);
    statement.bindLong(99, model.supportsInsideDoorPinCredential ? 1L : 0L);
    statement.bindStringOrNull(100, model.insideDoorPinRegex);
    statement.bindStringOrNull(101, (model.supportedModules != null ? typeConverterStringListConverter.getDBValue(model.supportedModules) : null));
    statement.bindLong(102, model.supportsPalmCredential ? 1L : 0L);
    statement.bindLong(103, model.supportsPalmOnlyAccess ? 1L : 0L);
    statement.bindLong(104, model.requiresManualLock ? 1L : 0L);
    statement.bindLong(105, model.showInstallationOptionalButton ? 1L : 0L);
    statement.bindLong(106, model.supportsVideoStreaming ? 1L : 0L);
    statement.bindLong(107, model.supportsMotionDetection ? 1L : 0L);
    statement.bindStringOrNull(108, model.quickMessages);
    statement.bindStringOrNull(109, model.voiceChangerPitches);
    statement.bindLong(110, model.isForceInstallationInstruction ? 1L : 0L);
    statement.bindStringOrNull(111, (model.supportedRingtones != null ? typeConverterSupportedRingtoneListConverter.getDBValue(model.supportedRingtones) : null));
    statement.bindStringOrNull(112, (model.supportedRingtoneVolumes != null ? typeConverterSupportedRingtoneVolumeListConverter.getDBValue(model.supportedRingtoneVolumes) : null));
    statement.bindLong(113, model.supportsManualOperate ? 1L : 0L);
    statement.bindLong(114, model.supportsVacationMode ? 1L : 0L);
    statement.bindLong(115, model.supportsLightToggle ? 1L : 0L);
    statement.bindLong(116, model.hasDoorbell ? 1L : 0L);
    statement.bindLong(117, model.disableExternalOneTouchLock ? 1L : 0L);
    statement.bindLong(118, model.warnBeforeLocking ? 1L : 0L);
    statement.bindStringOrNull(119, (model.batteryLevelVisualization != null ? typeConverterBatteryLevelVisualizationConverter.getDBValue(model.batteryLevelVisualization) : null));
    statement.bindLong(120, model.showBatteryLevelIcon ? 1L : 0L);
    statement.bindLong(121, model.isHiddenDoorAjarNotification ? 1L : 0L);
    statement.bindLong(122, model.supportsSubscription ? 1L : 0L);
    // This binds the WHERE placeholder. It repeats model.LockID from position 1, so the row
    // updated is the one whose key equals the model's current LockID, and nothing changes if no
    // row has that key.
    statement.bindStringOrNull(123, model.LockID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LockCapabilitiesData model) {
    // This fills the single placeholder of the DELETE. A model whose LockID matches no row deletes
    // nothing.
    statement.bindStringOrNull(1, model.LockID);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, LockCapabilitiesData model) {
    // bindToInsertValues fills ContentValues for the same 122 columns, keyed by backticked column
    // name. Order does not matter here, unlike the statement binders, because each value is
    // matched by key. Booleans are put as Boolean objects and ints as Integer objects instead of
    // being turned into 1L or 0L.
    values.put("`LockID_LockID`", model.LockID);
    values.put("`udID`", model.udID);
    values.put("`serialID`", model.serialID);
    values.put("`type`", model.type);
    values.put("`bluetooth`", model.bluetooth);
    values.put("`concurrentBLE`", model.concurrentBLE);
    values.put("`supportsFastBridge`", model.supportsFastBridge);
    values.put("`supportsBluetoothMTUExchange`", model.supportsBluetoothMTUExchange);
    values.put("`homekit`", model.homekit);
    values.put("`zwave`", model.zwave);
    values.put("`supportsWifiPairingMode`", model.supportsWifiPairingMode);
    // wifiSetupMode goes in as the converter's Integer, or as null when the mode is null.
    // ContentValues keeps the null entry, so the column receives NULL.
    values.put("`wifiSetupMode`", (model.wifiSetupMode != null ? typeConverterWifiSetupModeConverter.getDBValue(model.wifiSetupMode) : null));
    values.put("`supportsMatter`", model.supportsMatter);
    values.put("`matterInfo`", (model.matterInfo != null ? typeConverterMatterInfoConverter.getDBValue(model.matterInfo) : null));
    values.put("`doorSense`", model.doorSense);
    values.put("`supportedProtocols`", (model.supportedProtocols != null ? typeConverterSupportedHostLockProtocolListConverter.getDBValue(model.supportedProtocols) : null));
    values.put("`operatingModes`", (model.operatingModes != null ? typeConverterHostLockOpModesListConverter.getDBValue(model.operatingModes) : null));
    values.put("`autoLock`", (model.autoLock != null ? typeConverterAutoLockCapabilityListConverter.getDBValue(model.autoLock) : null));
    values.put("`operates`", (model.operates != null ? typeConverterOperatesCapabilityListConverter.getDBValue(model.operates) : null));
    values.put("`supportsMultiPointLockingNotification`", model.supportsMultiPointLockingNotification);
    values.put("`supportsAutoUnlockScheduled`", model.supportsAutoUnlockScheduled);
    values.put("`hasSpeaker`", model.hasSpeaker);
    values.put("`rtc`", model.rtc);
    values.put("`scheduledSmartAlerts`", model.scheduledSmartAlerts);
    values.put("`chipset`", (model.chipset != null ? typeConverterChipsetListConverter.getDBValue(model.chipset) : null));
    values.put("`chipPrimary`", model.chipPrimary);
    values.put("`chipSecondary`", model.chipSecondary);
    values.put("`chipTertiary`", model.chipTertiary);
    values.put("`led`", model.led);
    values.put("`standalone`", model.standalone);
    values.put("`hardwareProfiles`", (model.hardwareProfiles != null ? typeConverterHardwareProfileListConverter.getDBValue(model.hardwareProfiles) : null));
    // validAccessories again goes through the hardware profile converter, matching the statement
    // binders.
    values.put("`validAccessories`", (model.validAccessories != null ? typeConverterHardwareProfileListConverter.getDBValue(model.validAccessories) : null));
    values.put("`integratedDeadbolt`", model.integratedDeadbolt);
    values.put("`factoryResetRequiresBLEConnection`", model.factoryResetRequiresBLEConnection);
    values.put("`installInstructions`", (model.installInstructions != null ? typeConverterLockCapabilityInstallInstructionModelConvertor.getDBValue(model.installInstructions) : null));
    values.put("`hasIntegratedWiFi`", model.hasIntegratedWiFi);
    values.put("`wifiFrequencies`", (model.wifiFrequencies != null ? typeConverterWifiFrequencyListConverter.getDBValue(model.wifiFrequencies) : null));
    values.put("`batteryType`", (model.batteryType != null ? typeConverterBatteryConverter.getDBValue(model.batteryType) : null));
    values.put("`supportedExtendedFunctions`", (model.supportedExtendedFunctions != null ? typeConverterSupportedExtendedFunctionsListConverter.getDBValue(model.supportedExtendedFunctions) : null));
    values.put("`lockPositionDetection`", (model.lockPositionDetection != null ? typeConverterLockPositionDetectionConverter.getDBValue(model.lockPositionDetection) : null));
    values.put("`calibrationType`", (model.calibrationType != null ? typeConverterCalibrationConverter.getDBValue(model.calibrationType) : null));
    values.put("`hasQRCode`", model.hasQRCode);
    values.put("`isFirstAugustLock`", model.isFirstAugustLock);
    values.put("`hasMagnetometer`", model.hasMagnetometer);
    values.put("`manufacturer`", model.manufacturer);
    values.put("`insideLED`", model.insideLED);
    values.put("`languages`", (model.languages != null ? typeConverterStringListConverter.getDBValue(model.languages) : null));
    values.put("`wrongCode`", model.wrongCode);
    values.put("`shutdownTime`", model.shutdownTime);
    values.put("`volume`", (model.volume != null ? typeConverterStringListConverter.getDBValue(model.volume) : null));
    values.put("`oneTouch`", model.oneTouch);
    values.put("`hasModelNumber`", model.hasModelNumber);
    values.put("`hasSerialNumber`", model.hasSerialNumber);
    values.put("`integratedKeypad`", model.integratedKeypad);
    values.put("`entryCodeSlots`", model.entryCodeSlots);
    values.put("`supportsFingerprintCredential`", model.supportsFingerprintCredential);
    values.put("`supportsFingerprintOnlyAccess`", model.supportsFingerprintOnlyAccess);
    values.put("`supportsIntegrationMode`", model.supportsIntegrationMode);
    values.put("`supportsRFIDCredential`", model.supportsRFIDCredential);
    values.put("`supportsRFIDLegacy`", model.supportsRFIDLegacy);
    values.put("`supportsRFIDOnlyAccess`", model.supportsRFIDOnlyAccess);
    values.put("`supportsRFIDWithCode`", model.supportsRFIDWithCode);
    values.put("`supportsSecureMode`", model.supportsSecureMode);
    values.put("`supportsSecureModeCodeDisable`", model.supportsSecureModeCodeDisable);
    values.put("`supportsSecureModeMobileControl`", model.supportsSecureModeMobileControl);
    values.put("`supportsDeliveryMode`", model.supportsDeliveryMode);
    values.put("`supportsSchedulePerUser`", model.supportsSchedulePerUser);
    values.put("`pinLength`", model.pinLength);
    values.put("`supportsLowBatteryAutoUnlock`", model.supportsLowBatteryAutoUnlock);
    values.put("`doorAjarTiming`", (model.doorAjarTiming != null ? typeConverterDoorAjarTimingConverter.getDBValue(model.doorAjarTiming) : null));
    values.put("`supportedAutoUnlockTypes`", (model.supportedAutoUnlockTypes != null ? typeConverterAutoUnLockAtATimeCapabilityListConverter.getDBValue(model.supportedAutoUnlockTypes) : null));
    values.put("`supportedLockLanguages`", (model.supportedLockLanguages != null ? typeConverterSupportedLockLanguageListConverter.getDBValue(model.supportedLockLanguages) : null));
    values.put("`hostHardwareLockInfo`", (model.hostHardwareLockInfo != null ? typeConverterHostHardwareLockInfoConverter.getDBValue(model.hostHardwareLockInfo) : null));
    values.put("`hostLockRequiresAuthorization`", model.hostLockRequiresAuthorization);
    values.put("`autoUnlock`", model.autoUnlock);
    values.put("`supportedPartners`", (model.supportedPartners != null ? typeConverterStringListConverter.getDBValue(model.supportedPartners) : null));
    values.put("`supportsDualLockPrimary`", model.supportsDualLockPrimary);
    values.put("`supportsDualLockSecondary`", model.supportsDualLockSecondary);
    values.put("`supportsAutoHandingLock`", model.supportsAutoHandingLock);
    values.put("`supportsMasterCodeSetup`", model.supportsMasterCodeSetup);
    values.put("`supportsMasterCodeLockSetting`", model.supportsMasterCodeLockSetting);
    values.put("`noEntryCodeSchedule`", model.noEntryCodeSchedule);
    values.put("`supportsStatusDashboard`", model.supportsStatusDashboard);
    values.put("`supportsEnrollDotInLockSetup`", model.supportsEnrollDotInLockSetup);
    values.put("`hasConfigurableTamperNotifications`", model.hasConfigurableTamperNotifications);
    values.put("`masterPinSlot`", model.masterPinSlot);
    values.put("`pinLengthMin`", model.pinLengthMin);
    values.put("`pinLengthMax`", model.pinLengthMax);
    values.put("`supportsFaceCredential`", model.supportsFaceCredential);
    values.put("`supportsFaceOnlyAccess`", model.supportsFaceOnlyAccess);
    values.put("`supportedDoorPositionSensors`", (model.supportedDoorPositionSensors != null ? typeConverterStringListConverter.getDBValue(model.supportedDoorPositionSensors) : null));
    values.put("`supportsExternalFingerprintCredential`", model.supportsExternalFingerprintCredential);
    values.put("`supportsShabbatMode`", model.supportsShabbatMode);
    values.put("`autoClose`", (model.autoClose != null ? typeConverterAutoCloseCapabilityListConverter.getDBValue(model.autoClose) : null));
    values.put("`autoOpen`", model.autoOpen);
    values.put("`supportsHandlePositionSensor`", model.supportsHandlePositionSensor);
    values.put("`supportedDots`", (model.supportedDots != null ? typeConverterStringListConverter.getDBValue(model.supportedDots) : null));
    values.put("`supportsRotation`", model.supportsRotation);
    values.put("`supportsInsideDoorPinCredential`", model.supportsInsideDoorPinCredential);
    values.put("`insideDoorPinRegex`", model.insideDoorPinRegex);
    values.put("`supportedModules`", (model.supportedModules != null ? typeConverterStringListConverter.getDBValue(model.supportedModules) : null));
    values.put("`supportsPalmCredential`", model.supportsPalmCredential);
    values.put("`supportsPalmOnlyAccess`", model.supportsPalmOnlyAccess);
    values.put("`requiresManualLock`", model.requiresManualLock);
    values.put("`showInstallationOptionalButton`", model.showInstallationOptionalButton);
    values.put("`supportsVideoStreaming`", model.supportsVideoStreaming);
    values.put("`supportsMotionDetection`", model.supportsMotionDetection);
    values.put("`quickMessages`", model.quickMessages);
    values.put("`voiceChangerPitches`", model.voiceChangerPitches);
    values.put("`isForceInstallationInstruction`", model.isForceInstallationInstruction);
    values.put("`supportedRingtones`", (model.supportedRingtones != null ? typeConverterSupportedRingtoneListConverter.getDBValue(model.supportedRingtones) : null));
    values.put("`supportedRingtoneVolumes`", (model.supportedRingtoneVolumes != null ? typeConverterSupportedRingtoneVolumeListConverter.getDBValue(model.supportedRingtoneVolumes) : null));
    values.put("`supportsManualOperate`", model.supportsManualOperate);
    values.put("`supportsVacationMode`", model.supportsVacationMode);
    values.put("`supportsLightToggle`", model.supportsLightToggle);
    values.put("`hasDoorbell`", model.hasDoorbell);
    values.put("`disableExternalOneTouchLock`", model.disableExternalOneTouchLock);
    values.put("`warnBeforeLocking`", model.warnBeforeLocking);
    values.put("`batteryLevelVisualization`", (model.batteryLevelVisualization != null ? typeConverterBatteryLevelVisualizationConverter.getDBValue(model.batteryLevelVisualization) : null));
    values.put("`showBatteryLevelIcon`", model.showBatteryLevelIcon);
    values.put("`isHiddenDoorAjarNotification`", model.isHiddenDoorAjarNotification);
    // This method has no positions to keep aligned. A column left out here is simply missing from
    // the ContentValues used for the insert.
    values.put("`supportsSubscription`", model.supportsSubscription);
  }

  @Override
  public final boolean exists(LockCapabilitiesData model, DatabaseWrapper wrapper) {
    // exists counts the rows whose LockID_LockID equals model.LockID and reports whether any row
    // matched. It runs a query on every call, so the answer reflects the database at that moment,
    // not any state held by the model.
    return SQLite.selectCountOf().from(LockCapabilitiesData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LockCapabilitiesData model) {
    // getPrimaryConditionClause builds the key condition that exists uses. For a model with LockID
    // "X", it yields a condition of the form `LockID_LockID`="X".
    OperatorGroup clause = OperatorGroup.clause();
    // Only LockID is compared, matching the single-column PRIMARY KEY. udID and serialID play no
    // part in identifying a row.
    clause.and(LockID_LockID.eq(model.LockID));
    return clause;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void loadFromCursor(FlowCursor cursor, LockCapabilitiesData model) {
    // Every field is looked up by column name, not by position, so the cursor may come from a
    // projection with columns in any order or with some left out. A left-out string column loads
    // as null, an int as 0, a Boolean as false and a list as an empty list.
    model.LockID = cursor.getStringOrDefault("LockID_LockID");
    model.udID = cursor.getStringOrDefault("udID");
    model.serialID = cursor.getStringOrDefault("serialID");
    // getIntOrDefault returns 0 when the type column is NULL or absent.
    model.type = cursor.getIntOrDefault("type");
    model.bluetooth = cursor.getBooleanOrDefault("bluetooth");
    model.concurrentBLE = cursor.getIntOrDefault("concurrentBLE");
    model.supportsFastBridge = cursor.getBooleanOrDefault("supportsFastBridge");
    model.supportsBluetoothMTUExchange = cursor.getBooleanOrDefault("supportsBluetoothMTUExchange");
    model.homekit = cursor.getBooleanOrDefault("homekit");
    model.zwave = cursor.getBooleanOrDefault("zwave");
    model.supportsWifiPairingMode = cursor.getBooleanOrDefault("supportsWifiPairingMode");
    // Converted columns are read in three steps. First the column index is found, then the read is
    // skipped if the index is -1 (column not in the cursor) or the value is NULL, and only then is
    // the converter called, so getModelValue never receives null.
    int index_wifiSetupMode = cursor.getColumnIndex("wifiSetupMode");
    if (index_wifiSetupMode != -1 && !cursor.isNull(index_wifiSetupMode)) {
      // wifiSetupMode is read with getInt, matching its INTEGER column, and the converter turns
      // that number back into a WifiSetupMode.
      model.wifiSetupMode = typeConverterWifiSetupModeConverter.getModelValue(cursor.getInt(index_wifiSetupMode));
    }
    model.supportsMatter = cursor.getBooleanOrDefault("supportsMatter");
    // matterInfo has no else branch. A NULL matterInfo leaves the field with whatever value it
    // held when loadFromCursor was called, so a model reused for a second row keeps the first
    // row's matterInfo if the second row's column is NULL.
    int index_matterInfo = cursor.getColumnIndex("matterInfo");
    if (index_matterInfo != -1 && !cursor.isNull(index_matterInfo)) {
      model.matterInfo = typeConverterMatterInfoConverter.getModelValue(cursor.getString(index_matterInfo));
    }
    model.doorSense = cursor.getBooleanOrDefault("doorSense");
    // List columns get an else branch that assigns a new ArrayList. After loading, each list field
    // is non-null unless the converter itself returns null.
    int index_supportedProtocols = cursor.getColumnIndex("supportedProtocols");
    if (index_supportedProtocols != -1 && !cursor.isNull(index_supportedProtocols)) {
      model.supportedProtocols = typeConverterSupportedHostLockProtocolListConverter.getModelValue(cursor.getString(index_supportedProtocols));
    } else {
      // A fresh list is created on every load, so two models loaded from NULL rows never share one
      // list object.
      model.supportedProtocols = new java.util.ArrayList<>();
    }
    int index_operatingModes = cursor.getColumnIndex("operatingModes");
    if (index_operatingModes != -1 && !cursor.isNull(index_operatingModes)) {
      model.operatingModes = typeConverterHostLockOpModesListConverter.getModelValue(cursor.getString(index_operatingModes));
    } else {
      model.operatingModes = new java.util.ArrayList<>();
    }
    int index_autoLock = cursor.getColumnIndex("autoLock");
    if (index_autoLock != -1 && !cursor.isNull(index_autoLock)) {
      model.autoLock = typeConverterAutoLockCapabilityListConverter.getModelValue(cursor.getString(index_autoLock));
    } else {
      model.autoLock = new java.util.ArrayList<>();
    }
    int index_operates = cursor.getColumnIndex("operates");
    if (index_operates != -1 && !cursor.isNull(index_operates)) {
      model.operates = typeConverterOperatesCapabilityListConverter.getModelValue(cursor.getString(index_operates));
    } else {
      model.operates = new java.util.ArrayList<>();
    }
    model.supportsMultiPointLockingNotification = cursor.getBooleanOrDefault("supportsMultiPointLockingNotification");
    model.supportsAutoUnlockScheduled = cursor.getBooleanOrDefault("supportsAutoUnlockScheduled");
    model.hasSpeaker = cursor.getBooleanOrDefault("hasSpeaker");
    model.rtc = cursor.getBooleanOrDefault("rtc");
    model.scheduledSmartAlerts = cursor.getBooleanOrDefault("scheduledSmartAlerts");
    // chipset loads as an empty list when NULL, while chipPrimary, chipSecondary and chipTertiary
    // just below are plain strings that load as null.
    int index_chipset = cursor.getColumnIndex("chipset");
    if (index_chipset != -1 && !cursor.isNull(index_chipset)) {
      model.chipset = typeConverterChipsetListConverter.getModelValue(cursor.getString(index_chipset));
    } else {
      model.chipset = new java.util.ArrayList<>();
    }
    model.chipPrimary = cursor.getStringOrDefault("chipPrimary");
    model.chipSecondary = cursor.getStringOrDefault("chipSecondary");
    model.chipTertiary = cursor.getStringOrDefault("chipTertiary");
    model.led = cursor.getBooleanOrDefault("led");
    model.standalone = cursor.getBooleanOrDefault("standalone");
    int index_hardwareProfiles = cursor.getColumnIndex("hardwareProfiles");
    if (index_hardwareProfiles != -1 && !cursor.isNull(index_hardwareProfiles)) {
      model.hardwareProfiles = typeConverterHardwareProfileListConverter.getModelValue(cursor.getString(index_hardwareProfiles));
    } else {
      model.hardwareProfiles = new java.util.ArrayList<>();
    }
    // validAccessories is decoded with the same converter instance as hardwareProfiles just above.
    int index_validAccessories = cursor.getColumnIndex("validAccessories");
    if (index_validAccessories != -1 && !cursor.isNull(index_validAccessories)) {
      model.validAccessories = typeConverterHardwareProfileListConverter.getModelValue(cursor.getString(index_validAccessories));
    } else {
      model.validAccessories = new java.util.ArrayList<>();
    }
    model.integratedDeadbolt = cursor.getBooleanOrDefault("integratedDeadbolt");
    model.factoryResetRequiresBLEConnection = cursor.getBooleanOrDefault("factoryResetRequiresBLEConnection");
    // installInstructions, batteryType, lockPositionDetection, calibrationType, doorAjarTiming,
    // hostHardwareLockInfo and batteryLevelVisualization all lack an else branch, as do matterInfo
    // and wifiSetupMode. Each keeps its prior value when its column is NULL or absent.
    int index_installInstructions = cursor.getColumnIndex("installInstructions");
    if (index_installInstructions != -1 && !cursor.isNull(index_installInstructions)) {
      model.installInstructions = typeConverterLockCapabilityInstallInstructionModelConvertor.getModelValue(cursor.getString(index_installInstructions));
    }
    model.hasIntegratedWiFi = cursor.getBooleanOrDefault("hasIntegratedWiFi");
    int index_wifiFrequencies = cursor.getColumnIndex("wifiFrequencies");
    if (index_wifiFrequencies != -1 && !cursor.isNull(index_wifiFrequencies)) {
      model.wifiFrequencies = typeConverterWifiFrequencyListConverter.getModelValue(cursor.getString(index_wifiFrequencies));
    } else {
      model.wifiFrequencies = new java.util.ArrayList<>();
    }
    int index_batteryType = cursor.getColumnIndex("batteryType");
    if (index_batteryType != -1 && !cursor.isNull(index_batteryType)) {
      // batteryType is read as a string and turned into a Battery by BatteryConverter.
      model.batteryType = typeConverterBatteryConverter.getModelValue(cursor.getString(index_batteryType));
    }
    int index_supportedExtendedFunctions = cursor.getColumnIndex("supportedExtendedFunctions");
    if (index_supportedExtendedFunctions != -1 && !cursor.isNull(index_supportedExtendedFunctions)) {
      model.supportedExtendedFunctions = typeConverterSupportedExtendedFunctionsListConverter.getModelValue(cursor.getString(index_supportedExtendedFunctions));
    } else {
      model.supportedExtendedFunctions = new java.util.ArrayList<>();
    }
    int index_lockPositionDetection = cursor.getColumnIndex("lockPositionDetection");
    if (index_lockPositionDetection != -1 && !cursor.isNull(index_lockPositionDetection)) {
      model.lockPositionDetection = typeConverterLockPositionDetectionConverter.getModelValue(cursor.getString(index_lockPositionDetection));
    }
    int index_calibrationType = cursor.getColumnIndex("calibrationType");
    if (index_calibrationType != -1 && !cursor.isNull(index_calibrationType)) {
      model.calibrationType = typeConverterCalibrationConverter.getModelValue(cursor.getString(index_calibrationType));
    }
    model.hasQRCode = cursor.getBooleanOrDefault("hasQRCode");
    model.isFirstAugustLock = cursor.getBooleanOrDefault("isFirstAugustLock");
    model.hasMagnetometer = cursor.getBooleanOrDefault("hasMagnetometer");
    // manufacturer is read back as null when its column is NULL or not in the cursor.
    model.manufacturer = cursor.getStringOrDefault("manufacturer");
    model.insideLED = cursor.getBooleanOrDefault("insideLED");
    // languages is decoded by the shared StringListConverter. The same instance later handles
    // volume, supportedPartners, supportedDoorPositionSensors, supportedDots and supportedModules.
    int index_languages = cursor.getColumnIndex("languages");
    if (index_languages != -1 && !cursor.isNull(index_languages)) {
      model.languages = typeConverterStringListConverter.getModelValue(cursor.getString(index_languages));
    } else {
      model.languages = new java.util.ArrayList<>();
    }
    model.wrongCode = cursor.getBooleanOrDefault("wrongCode");
    // shutdownTime is read as a Boolean, so a stored 1 gives true and NULL gives false.
    model.shutdownTime = cursor.getBooleanOrDefault("shutdownTime");
    int index_volume = cursor.getColumnIndex("volume");
    if (index_volume != -1 && !cursor.isNull(index_volume)) {
      model.volume = typeConverterStringListConverter.getModelValue(cursor.getString(index_volume));
    } else {
      model.volume = new java.util.ArrayList<>();
    }
    model.oneTouch = cursor.getBooleanOrDefault("oneTouch");
    model.hasModelNumber = cursor.getBooleanOrDefault("hasModelNumber");
    model.hasSerialNumber = cursor.getBooleanOrDefault("hasSerialNumber");
    model.integratedKeypad = cursor.getBooleanOrDefault("integratedKeypad");
    model.entryCodeSlots = cursor.getBooleanOrDefault("entryCodeSlots");
    model.supportsFingerprintCredential = cursor.getBooleanOrDefault("supportsFingerprintCredential");
    model.supportsFingerprintOnlyAccess = cursor.getBooleanOrDefault("supportsFingerprintOnlyAccess");
    model.supportsIntegrationMode = cursor.getBooleanOrDefault("supportsIntegrationMode");
    model.supportsRFIDCredential = cursor.getBooleanOrDefault("supportsRFIDCredential");
    model.supportsRFIDLegacy = cursor.getBooleanOrDefault("supportsRFIDLegacy");
    model.supportsRFIDOnlyAccess = cursor.getBooleanOrDefault("supportsRFIDOnlyAccess");
    model.supportsRFIDWithCode = cursor.getBooleanOrDefault("supportsRFIDWithCode");
    model.supportsSecureMode = cursor.getBooleanOrDefault("supportsSecureMode");
    model.supportsSecureModeCodeDisable = cursor.getBooleanOrDefault("supportsSecureModeCodeDisable");
    model.supportsSecureModeMobileControl = cursor.getBooleanOrDefault("supportsSecureModeMobileControl");
    model.supportsDeliveryMode = cursor.getBooleanOrDefault("supportsDeliveryMode");
    model.supportsSchedulePerUser = cursor.getBooleanOrDefault("supportsSchedulePerUser");
    // pinLength loads as 0 when NULL, the same result as a stored 0.
    model.pinLength = cursor.getIntOrDefault("pinLength");
    model.supportsLowBatteryAutoUnlock = cursor.getBooleanOrDefault("supportsLowBatteryAutoUnlock");
    // doorAjarTiming keeps its prior value if the column is NULL, with no empty object created.
    int index_doorAjarTiming = cursor.getColumnIndex("doorAjarTiming");
    if (index_doorAjarTiming != -1 && !cursor.isNull(index_doorAjarTiming)) {
      model.doorAjarTiming = typeConverterDoorAjarTimingConverter.getModelValue(cursor.getString(index_doorAjarTiming));
    }
    int index_supportedAutoUnlockTypes = cursor.getColumnIndex("supportedAutoUnlockTypes");
    if (index_supportedAutoUnlockTypes != -1 && !cursor.isNull(index_supportedAutoUnlockTypes)) {
      model.supportedAutoUnlockTypes = typeConverterAutoUnLockAtATimeCapabilityListConverter.getModelValue(cursor.getString(index_supportedAutoUnlockTypes));
    } else {
      model.supportedAutoUnlockTypes = new java.util.ArrayList<>();
    }
    // supportedLockLanguages is decoded by its own converter, separately from languages, and falls
    // back to an empty list.
    int index_supportedLockLanguages = cursor.getColumnIndex("supportedLockLanguages");
    if (index_supportedLockLanguages != -1 && !cursor.isNull(index_supportedLockLanguages)) {
      model.supportedLockLanguages = typeConverterSupportedLockLanguageListConverter.getModelValue(cursor.getString(index_supportedLockLanguages));
    } else {
      model.supportedLockLanguages = new java.util.ArrayList<>();
    }
    // hostHardwareLockInfo is only assigned when the column holds a value.
    int index_hostHardwareLockInfo = cursor.getColumnIndex("hostHardwareLockInfo");
    if (index_hostHardwareLockInfo != -1 && !cursor.isNull(index_hostHardwareLockInfo)) {
      model.hostHardwareLockInfo = typeConverterHostHardwareLockInfoConverter.getModelValue(cursor.getString(index_hostHardwareLockInfo));
    }
    model.hostLockRequiresAuthorization = cursor.getBooleanOrDefault("hostLockRequiresAuthorization");
    model.autoUnlock = cursor.getBooleanOrDefault("autoUnlock");
    int index_supportedPartners = cursor.getColumnIndex("supportedPartners");
    if (index_supportedPartners != -1 && !cursor.isNull(index_supportedPartners)) {
      model.supportedPartners = typeConverterStringListConverter.getModelValue(cursor.getString(index_supportedPartners));
    } else {
      model.supportedPartners = new java.util.ArrayList<>();
    }
    model.supportsDualLockPrimary = cursor.getBooleanOrDefault("supportsDualLockPrimary");
    model.supportsDualLockSecondary = cursor.getBooleanOrDefault("supportsDualLockSecondary");
    model.supportsAutoHandingLock = cursor.getBooleanOrDefault("supportsAutoHandingLock");
    model.supportsMasterCodeSetup = cursor.getBooleanOrDefault("supportsMasterCodeSetup");
    model.supportsMasterCodeLockSetting = cursor.getBooleanOrDefault("supportsMasterCodeLockSetting");
    model.noEntryCodeSchedule = cursor.getBooleanOrDefault("noEntryCodeSchedule");
    model.supportsStatusDashboard = cursor.getBooleanOrDefault("supportsStatusDashboard");
    model.supportsEnrollDotInLockSetup = cursor.getBooleanOrDefault("supportsEnrollDotInLockSetup");
    model.hasConfigurableTamperNotifications = cursor.getBooleanOrDefault("hasConfigurableTamperNotifications");
    // masterPinSlot, pinLengthMin and pinLengthMax load as 0 when NULL or absent, just like
    // pinLength.
    model.masterPinSlot = cursor.getIntOrDefault("masterPinSlot");
    model.pinLengthMin = cursor.getIntOrDefault("pinLengthMin");
    model.pinLengthMax = cursor.getIntOrDefault("pinLengthMax");
    model.supportsFaceCredential = cursor.getBooleanOrDefault("supportsFaceCredential");
    model.supportsFaceOnlyAccess = cursor.getBooleanOrDefault("supportsFaceOnlyAccess");
    int index_supportedDoorPositionSensors = cursor.getColumnIndex("supportedDoorPositionSensors");
    if (index_supportedDoorPositionSensors != -1 && !cursor.isNull(index_supportedDoorPositionSensors)) {
      model.supportedDoorPositionSensors = typeConverterStringListConverter.getModelValue(cursor.getString(index_supportedDoorPositionSensors));
    } else {
      model.supportedDoorPositionSensors = new java.util.ArrayList<>();
    }
    model.supportsExternalFingerprintCredential = cursor.getBooleanOrDefault("supportsExternalFingerprintCredential");
    model.supportsShabbatMode = cursor.getBooleanOrDefault("supportsShabbatMode");
    // autoClose is decoded as a list through AutoCloseCapabilityListConverter, with an empty list
    // on NULL, while autoOpen just below is read as a Boolean.
    int index_autoClose = cursor.getColumnIndex("autoClose");
    if (index_autoClose != -1 && !cursor.isNull(index_autoClose)) {
      model.autoClose = typeConverterAutoCloseCapabilityListConverter.getModelValue(cursor.getString(index_autoClose));
    } else {
      model.autoClose = new java.util.ArrayList<>();
    }
    model.autoOpen = cursor.getBooleanOrDefault("autoOpen");
    model.supportsHandlePositionSensor = cursor.getBooleanOrDefault("supportsHandlePositionSensor");
    int index_supportedDots = cursor.getColumnIndex("supportedDots");
    if (index_supportedDots != -1 && !cursor.isNull(index_supportedDots)) {
      model.supportedDots = typeConverterStringListConverter.getModelValue(cursor.getString(index_supportedDots));
    } else {
      model.supportedDots = new java.util.ArrayList<>();
    }
    model.supportsRotation = cursor.getBooleanOrDefault("supportsRotation");
    model.supportsInsideDoorPinCredential = cursor.getBooleanOrDefault("supportsInsideDoorPinCredential");
    // insideDoorPinRegex comes back as the exact stored string, or null.
    model.insideDoorPinRegex = cursor.getStringOrDefault("insideDoorPinRegex");
    int index_supportedModules = cursor.getColumnIndex("supportedModules");
    if (index_supportedModules != -1 && !cursor.isNull(index_supportedModules)) {
      model.supportedModules = typeConverterStringListConverter.getModelValue(cursor.getString(index_supportedModules));
    } else {
      model.supportedModules = new java.util.ArrayList<>();
    }
    model.supportsPalmCredential = cursor.getBooleanOrDefault("supportsPalmCredential");
    model.supportsPalmOnlyAccess = cursor.getBooleanOrDefault("supportsPalmOnlyAccess");
    model.requiresManualLock = cursor.getBooleanOrDefault("requiresManualLock");
    model.showInstallationOptionalButton = cursor.getBooleanOrDefault("showInstallationOptionalButton");
    model.supportsVideoStreaming = cursor.getBooleanOrDefault("supportsVideoStreaming");
    model.supportsMotionDetection = cursor.getBooleanOrDefault("supportsMotionDetection");
    // quickMessages and voiceChangerPitches are read as raw strings and load as null when NULL.
    model.quickMessages = cursor.getStringOrDefault("quickMessages");
    model.voiceChangerPitches = cursor.getStringOrDefault("voiceChangerPitches");
    model.isForceInstallationInstruction = cursor.getBooleanOrDefault("isForceInstallationInstruction");
    // supportedRingtones and supportedRingtoneVolumes each use their own converter and fall back
    // to empty lists.
    int index_supportedRingtones = cursor.getColumnIndex("supportedRingtones");
    if (index_supportedRingtones != -1 && !cursor.isNull(index_supportedRingtones)) {
      model.supportedRingtones = typeConverterSupportedRingtoneListConverter.getModelValue(cursor.getString(index_supportedRingtones));
    } else {
      model.supportedRingtones = new java.util.ArrayList<>();
    }
    int index_supportedRingtoneVolumes = cursor.getColumnIndex("supportedRingtoneVolumes");
    if (index_supportedRingtoneVolumes != -1 && !cursor.isNull(index_supportedRingtoneVolumes)) {
      model.supportedRingtoneVolumes = typeConverterSupportedRingtoneVolumeListConverter.getModelValue(cursor.getString(index_supportedRingtoneVolumes));
    } else {
      model.supportedRingtoneVolumes = new java.util.ArrayList<>();
    }
    model.supportsManualOperate = cursor.getBooleanOrDefault("supportsManualOperate");
    model.supportsVacationMode = cursor.getBooleanOrDefault("supportsVacationMode");
    model.supportsLightToggle = cursor.getBooleanOrDefault("supportsLightToggle");
    model.hasDoorbell = cursor.getBooleanOrDefault("hasDoorbell");
    model.disableExternalOneTouchLock = cursor.getBooleanOrDefault("disableExternalOneTouchLock");
    model.warnBeforeLocking = cursor.getBooleanOrDefault("warnBeforeLocking");
    // batteryLevelVisualization is the last object column, so a NULL value leaves the field
    // untouched.
    int index_batteryLevelVisualization = cursor.getColumnIndex("batteryLevelVisualization");
    if (index_batteryLevelVisualization != -1 && !cursor.isNull(index_batteryLevelVisualization)) {
      model.batteryLevelVisualization = typeConverterBatteryLevelVisualizationConverter.getModelValue(cursor.getString(index_batteryLevelVisualization));
    }
    model.showBatteryLevelIcon = cursor.getBooleanOrDefault("showBatteryLevelIcon");
    model.isHiddenDoorAjarNotification = cursor.getBooleanOrDefault("isHiddenDoorAjarNotification");
    // supportsSubscription is the last field read. loadFromCursor never moves the cursor, so the
    // caller must place it on the wanted row before the call and advance it afterwards.
    model.supportsSubscription = cursor.getBooleanOrDefault("supportsSubscription");
  }
}
