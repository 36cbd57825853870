/*
 * Describes one SQLite database to the DBFlow library: which model tables belong to it, which
 * schema migrations bring an older copy on disk up to date, and the settings used when it is
 * opened. The constructor runs once with a shared holder. It first registers ten table adapters so
 * that lookups by model class resolve to this definition, then keys every migration by the schema
 * version that brings it in. The overridden getters report a fixed version of 152 and the file
 * name, turn foreign keys on, and turn backups and consistency checks off. The version getter and
 * the highest migration key must stay in step, because an upgrade only applies keys up to the
 * reported version.
 */
package com.raizlabs.android.dbflow.config;

import com.brabefen.luna.database.ModelDatabase;
import com.brabefen.luna.database.PersistentUserData;
import com.brabefen.luna.database.PersistentUserData_Table;
import com.brabefen.luna.model.intermediary.BridgeData;
import com.brabefen.luna.model.intermediary.BridgeData_Table;
import com.brabefen.luna.model.intermediary.DoorPositionSensorData;
import com.brabefen.luna.model.intermediary.DoorPositionSensorData_Table;
import com.brabefen.luna.model.intermediary.DoorbellData;
import com.brabefen.luna.model.intermediary.DoorbellData_Table;
import com.brabefen.luna.model.intermediary.HouseData;
import com.brabefen.luna.model.intermediary.HouseData_Table;
import com.brabefen.luna.model.intermediary.KeypadData;
import com.brabefen.luna.model.intermediary.KeypadData_Table;
import com.brabefen.luna.model.intermediary.LockData;
import com.brabefen.luna.model.intermediary.LockData_Table;
import com.brabefen.luna.model.intermediary.RuleData;
import com.brabefen.luna.model.intermediary.RuleData_Table;
import com.brabefen.luna.model.intermediary.UserData;
import com.brabefen.luna.model.intermediary.UserData_Table;
import com.brabefen.luna.model.intermediary.capabilities.LockCapabilitiesData;
import com.brabefen.luna.model.intermediary.capabilities.LockCapabilitiesData_Table;

/**
 * DatabaseDefinition subclass bound to ModelDatabase, with no fields of its own; everything it
 * adds is what the constructor registers through the base-class methods and into the holder.
 */
public final class ModelDatabaseModelDatabase_Database extends DatabaseDefinition {
  /**
   * Must receive the holder that later lookups go through, since each addModelAdapter call records
   * its model class against this definition there.
   */
  public ModelDatabaseModelDatabase_Database(DatabaseHolder holder) {
    super();
    // Each adapter is built with this definition so its table knows which database it belongs to;
    // there is one adapter per model class imported above, ten in all.
    addModelAdapter(new BridgeData_Table(this), holder);
    addModelAdapter(new DoorPositionSensorData_Table(this), holder);
    addModelAdapter(new DoorbellData_Table(this), holder);
    addModelAdapter(new HouseData_Table(this), holder);
    addModelAdapter(new KeypadData_Table(this), holder);
    addModelAdapter(new LockCapabilitiesData_Table(this), holder);
    addModelAdapter(new LockData_Table(this), holder);
    addModelAdapter(new PersistentUserData_Table(this), holder);
    addModelAdapter(new RuleData_Table(this), holder);
    addModelAdapter(new UserData_Table(this), holder);

    // Migrations are listed newest first, but only the integer key decides when one runs. On an
    // upgrade from stored version O to reported version N, every key greater than O and at most N
    // runs, in ascending key order. For example, a copy at 149 runs key 150 (UserData), then 151
    // and 152 (both LockCapabilitiesData), and ends at 152.
    addMigration(152, new ModelDatabase.SupportsSubscriptionMigration(LockCapabilitiesData.class));
    addMigration(151, new ModelDatabase.WarnBeforeLockingMigration(LockCapabilitiesData.class));
    // UserData has three steps near the top, at 148, 149 and 150; each runs once per upgrade that
    // crosses its key, so a copy already at 148 gets only 149 and 150 of them.
    addMigration(150, new ModelDatabase.UnverifiedEmailMigration(UserData.class));
    addMigration(149, new ModelDatabase.HasPasswordMigration(UserData.class));
    addMigration(148, new ModelDatabase.EmailVerifiedMigration(UserData.class));
    addMigration(147, new ModelDatabase.MultiBatteryInfoMigration(LockData.class));
    addMigration(146, new ModelDatabase.DisableExternalOneTouchLock(LockCapabilitiesData.class));
    addMigration(145, new ModelDatabase.HasRequiresManualLockMigration(LockCapabilitiesData.class));
    addMigration(144, new ModelDatabase.LockCapabilitiesInstallationOptionalButtonMigration(LockCapabilitiesData.class));
    addMigration(143, new ModelDatabase.HasDoorbellMigration(LockCapabilitiesData.class));
    addMigration(142, new ModelDatabase.LockCapabilitiesIsForceInstallMigration(LockCapabilitiesData.class));
    addMigration(141, new ModelDatabase.P2PInfoMigration(LockData.class));
    addMigration(140, new ModelDatabase.LockCapabilitiesQuickMessageAndVoiceChangerPitchMigration(LockCapabilitiesData.class));
    addMigration(139, new ModelDatabase.MatterLockInfoMigration(LockData.class));
    addMigration(138, new ModelDatabase.RemoteDeviceMigration(LockData.class));
    addMigration(137, new ModelDatabase.LockCapabilitiesWifiSetupModeAndMotionDetectionMigration(LockCapabilitiesData.class));
    addMigration(136, new ModelDatabase.LockCapabilitiesSupportsVideoStreamingMigration(LockCapabilitiesData.class));
    addMigration(135, new ModelDatabase.HouseDataIsDefaultHousePhotoMigration(HouseData.class));
    addMigration(134, new ModelDatabase.LockCapabilitiesMatterInfo(LockCapabilitiesData.class));
    addMigration(133, new ModelDatabase.LockCapabilitiesSupportsWifiPairingMode(LockCapabilitiesData.class));
    addMigration(132, new ModelDatabase.LockCapabilitiesSupportsPalm(LockCapabilitiesData.class));
    addMigration(131, new ModelDatabase.SupportsManualOperateMigration(LockCapabilitiesData.class));
    addMigration(130, new ModelDatabase.HiddenAjarNotificationMigration(LockCapabilitiesData.class));
    addMigration(129, new ModelDatabase.SupportedRingtonesFieldMigration(LockCapabilitiesData.class));
    // There is no entry for key 128, so an upgrade across it applies nothing for that step; 100,
    // 61 and 54 are passed over the same way.
    addMigration(127, new ModelDatabase.HouseSupportsEtagMigration(HouseData.class));
    // Built without a model class, so whatever it changes is decided inside that class rather than
    // by a table class passed here; the same holds for keys 114, 112, 68, 64, 47 and 39, and for
    // one of the two entries at 55.
    addMigration(126, new ModelDatabase.DropStoryDataAndEventDataMigration());
    addMigration(125, new ModelDatabase.LockCapabilitiesSupportsMatterMigration(LockCapabilitiesData.class));
    addMigration(124, new ModelDatabase.BatteryInfoLevelAndIcon(LockData.class));
    addMigration(123, new ModelDatabase.BatteryInfoVisualizationMigration(LockCapabilitiesData.class));
    addMigration(122, new ModelDatabase.ErrorBannerMessageMigration(LockData.class));
    addMigration(121, new ModelDatabase.ExtendedFunctionsMigration(LockCapabilitiesData.class));
    addMigration(120, new ModelDatabase.BatteryInfoState(LockData.class));
    addMigration(119, new ModelDatabase.LockCapabilitiesExtendedFunctionsMigration(LockCapabilitiesData.class));
    addMigration(118, new ModelDatabase.DefaultRegionMigration(UserData.class));
    addMigration(117, new ModelDatabase.RegionMigration(UserData.class));
    addMigration(116, new ModelDatabase.LockCapabilitiesMultiPointNotificationMigration(LockCapabilitiesData.class));
    addMigration(115, new ModelDatabase.DoorbellContentTokenMigration(DoorbellData.class));
    addMigration(114, new ModelDatabase.EmailPhoneDataMigration());
    addMigration(113, new ModelDatabase.R1R2Migration(UserData.class));
    addMigration(112, new ModelDatabase.DeleteCredentialMigration());
    addMigration(111, new ModelDatabase.HasConfigurableTamperNotificationsMigration(LockCapabilitiesData.class));
    addMigration(110, new ModelDatabase.DoorbellUnsupportedSettings(DoorbellData.class));
    addMigration(109, new ModelDatabase.LockCapabilitiesOperatesMigration(LockCapabilitiesData.class));
    addMigration(108, new ModelDatabase.LockDataIsHubOnlineMigration(LockData.class));
    addMigration(107, new ModelDatabase.LockCapabilitiesSupportsEnrollDotInLockSetupMigration(LockCapabilitiesData.class));
    addMigration(106, new ModelDatabase.AutoUnlockAtATimeCapabilityFixMigration(LockCapabilitiesData.class));
    addMigration(105, new ModelDatabase.SupportsStatusDashboardMigration(LockCapabilitiesData.class));
    addMigration(104, new ModelDatabase.SupportsRemoteHub(LockData.class));
    addMigration(103, new ModelDatabase.InsideDoorPinRegex(LockCapabilitiesData.class));
    addMigration(102, new ModelDatabase.AutoUnlockAtATimeMigration(LockCapabilitiesData.class));
    addMigration(101, new ModelDatabase.AssociatedDotsMigration(LockData.class));
    addMigration(99, new ModelDatabase.SupportsInsideDoorPinCredential(LockCapabilitiesData.class));
    addMigration(98, new ModelDatabase.SupportsRotation(LockCapabilitiesData.class));
    addMigration(97, new ModelDatabase.SupportedDotsMigration(LockCapabilitiesData.class));
    addMigration(96, new ModelDatabase.SupportsHandlePositionSensor(LockCapabilitiesData.class));
    addMigration(95, new ModelDatabase.LockCapabilitiesDoorAjarTimingMigration(LockCapabilitiesData.class));
    addMigration(94, new ModelDatabase.LockCapabilitiesAutoCloseAutoOpenMigration(LockCapabilitiesData.class));
    addMigration(93, new ModelDatabase.DoorbellStatusDataMigration(DoorbellData.class));
    addMigration(92, new ModelDatabase.LockCapabilitiesSupportsBluetoothMTUExchange(LockCapabilitiesData.class));
    addMigration(91, new ModelDatabase.DoorPositionSensorDataMigration(DoorPositionSensorData.class));
    addMigration(90, new ModelDatabase.LockCapabilitiesSupportsShabbatModeMigration(LockCapabilitiesData.class));
    addMigration(89, new ModelDatabase.DoorbellLocationNameMigration(DoorbellData.class));
    addMigration(88, new ModelDatabase.DoorPositionSensorIdMigration(LockData.class));
    addMigration(87, new ModelDatabase.LockSupportsExternalFingerprintCredential(LockCapabilitiesData.class));
    addMigration(86, new ModelDatabase.DoorbellTelemetryMigration(DoorbellData.class));
    addMigration(85, new ModelDatabase.LockCapabilitiesSupportedDoorPositionSensors(LockCapabilitiesData.class));
    addMigration(84, new ModelDatabase.DoorbellHouseNameMigration(DoorbellData.class));
    addMigration(83, new ModelDatabase.LockAccessScheduleAndModuleEnrollmentMigration(LockData.class));
    addMigration(82, new ModelDatabase.AlarmMigration(HouseData.class));
    addMigration(81, new ModelDatabase.HouseDataWaSystemIdsMigration(HouseData.class));
    addMigration(80, new ModelDatabase.KinesisMigration(DoorbellData.class));
    addMigration(79, new ModelDatabase.LockCapabilitiesSupportsFace(LockCapabilitiesData.class));
    addMigration(78, new ModelDatabase.LockModuleSerialNumberMigration(LockData.class));
    addMigration(77, new ModelDatabase.LockCapabilitiesNoEntryCodeSchedule(LockCapabilitiesData.class));
    addMigration(76, new ModelDatabase.LockCapabilitiesPinLengthMinAndMax(LockCapabilitiesData.class));
    addMigration(75, new ModelDatabase.LockCapabilitiesSupportedModules(LockCapabilitiesData.class));
    addMigration(74, new ModelDatabase.LockCapabilitiesMasterPinSlot(LockCapabilitiesData.class));
    addMigration(73, new ModelDatabase.LockCapabilitiesSupportsMasterCode(LockCapabilitiesData.class));
    addMigration(72, new ModelDatabase.RemoteOperateSecretMigration(LockData.class));
    addMigration(71, new ModelDatabase.LockCapabilitiesSupportsDualLock(LockCapabilitiesData.class));
    addMigration(70, new ModelDatabase.SupportedPartnersFieldMigration(LockCapabilitiesData.class));
    addMigration(69, new ModelDatabase.AutoUnlockFieldMigration(LockCapabilitiesData.class));
    addMigration(68, new ModelDatabase.DropPinDataMigration());
    addMigration(67, new ModelDatabase.LockIsIntegrationModeEnabledMigration(LockData.class));
    addMigration(66, new ModelDatabase.LockCapabilitiesFingerprintOnlyAccessMigration(LockCapabilitiesData.class));
    addMigration(65, new ModelDatabase.HostLockRequiresAuthorizationFieldMigration(LockCapabilitiesData.class));
    addMigration(64, new ModelDatabase.DropHostHardwareLockCapabilitiesMigration());
    addMigration(63, new ModelDatabase.LockCapabilitiesSchedulePerUserMigration(LockCapabilitiesData.class));
    addMigration(62, new ModelDatabase.SupportedLockLanguagesFieldMigration(LockCapabilitiesData.class));
    addMigration(60, new ModelDatabase.LockCapabilitiesAddSupportsLowBatteryAutoUnlockFieldMigration(LockCapabilitiesData.class));
    addMigration(59, new ModelDatabase.LockCapabilitiesAddSupportsDeliveryModeFieldMigration(LockCapabilitiesData.class));
    addMigration(58, new ModelDatabase.LockCapabilitiesSecureModeRFIDMigration(LockCapabilitiesData.class));
    addMigration(57, new ModelDatabase.LockIsHomekitEnabledMigration(LockData.class));
    addMigration(56, new ModelDatabase.LockCapabilitiesChipsetMigration(LockCapabilitiesData.class));
    // Two migrations share key 55; migrations with the same key run in the order they are added,
    // so this one runs before DropHostLockCapabilitiesMigration on the next line.
    addMigration(55, new ModelDatabase.LockCapabilitiesAddNewTopLevelFieldsMigration(LockCapabilitiesData.class));
    addMigration(55, new ModelDatabase.DropHostLockCapabilitiesMigration());
    addMigration(53, new ModelDatabase.LockCapabilitiesIsFirstLockMigration(LockCapabilitiesData.class));
    addMigration(52, new ModelDatabase.LockCapabilitiesUdIDMigration(LockCapabilitiesData.class));
    addMigration(51, new ModelDatabase.LockCapabilitiesSerialIDMigration(LockCapabilitiesData.class));
    // Key 50 likewise holds two migrations, one for LockData and one for LockCapabilitiesData, and
    // they are applied in this order within the same upgrade step.
    addMigration(50, new ModelDatabase.LockHostHardwareIDMigration(LockData.class));
    addMigration(50, new ModelDatabase.LockCapabilitiesHostHardwareLockInfoMigration(LockCapabilitiesData.class));
    addMigration(49, new ModelDatabase.OptedInToOrchestra(UserData.class));
    addMigration(47, new ModelDatabase.ClearLocksWithoutTypeOrSerial());
    addMigration(45, new ModelDatabase.DoorbellFeatures(DoorbellData.class));
    // Four migrations share key 44 and run in the listed order: the two DoorbellData ones first,
    // then the two LockData ones.
    addMigration(44, new ModelDatabase.DoorbellMqttMigration1(DoorbellData.class));
    addMigration(44, new ModelDatabase.DoorbellMqttMigration2(DoorbellData.class));
    addMigration(44, new ModelDatabase.LockMqttMigration1(LockData.class));
    addMigration(44, new ModelDatabase.LockMqttMigration2(LockData.class));
    addMigration(42, new ModelDatabase.WebrtcSupportMigration(DoorbellData.class));
    addMigration(41, new ModelDatabase.LockDataMigration(LockData.class));
    addMigration(39, new ModelDatabase.ClearLocksWithoutType());
    addMigration(38, new ModelDatabase.HyperbridgeBridgeMigration(BridgeData.class));
    addMigration(37, new ModelDatabase.PersistentUserSettingsMigration(PersistentUserData.class));
    addMigration(36, new ModelDatabase.AutoUnlockUserMigration(UserData.class));
    addMigration(35, new ModelDatabase.LockZWaveDSKMigration(LockData.class));
    addMigration(34, new ModelDatabase.LockZWaveMigration(LockData.class));
    addMigration(33, new ModelDatabase.LockGalileoMigration(LockData.class));
    addMigration(32, new ModelDatabase.BridgeDataCreatedAtMigration(BridgeData.class));
    addMigration(32, new ModelDatabase.KeypadDataCreatedAtMigration(KeypadData.class));
    addMigration(31, new ModelDatabase.DoorbellDataMigration(DoorbellData.class));
    addMigration(30, new ModelDatabase.IVDoorbellCredMigration(DoorbellData.class));
    addMigration(29, new ModelDatabase.UserTokenMigration(UserData.class));
    addMigration(27, new ModelDatabase.ParamsToSetMigration(LockData.class));
    // The digit inside a migration class name need not match its key: Migration16 and
    // Migration16_1 run at step 26, Migration18 at 19, and Migration17 and Migration17_2 at 17.
    // Only the first argument to addMigration sets the step.
    addMigration(26, new ModelDatabase.Migration16(RuleData.class));
    addMigration(26, new ModelDatabase.Migration16_1(LockData.class));
    addMigration(23, new ModelDatabase.DarkVibrantColorMigration(HouseData.class));
    addMigration(22, new ModelDatabase.DominantColorMigration(HouseData.class));
    addMigration(21, new ModelDatabase.MACMigration(LockData.class));
    addMigration(19, new ModelDatabase.Migration18(KeypadData.class));
    addMigration(18, new ModelDatabase.UserNotificationsMigration(LockData.class));
    addMigration(17, new ModelDatabase.Migration17(DoorbellData.class));
    addMigration(17, new ModelDatabase.Migration17_2(LockData.class));
    addMigration(15, new ModelDatabase.Migration15(LockData.class));
    addMigration(14, new ModelDatabase.Migration14(DoorbellData.class));
    addMigration(13, new ModelDatabase.Migration13(UserData.class));
    // Migration8 runs at step 11 and Migration7 at step 10; going by the class-name digit instead
    // of the key would place them at the wrong step.
    addMigration(11, new ModelDatabase.Migration8(LockData.class));
    addMigration(10, new ModelDatabase.Migration7(UserData.class));
    addMigration(9, new ModelDatabase.Migration6(DoorbellData.class));
    addMigration(8, new ModelDatabase.Migration5(DoorbellData.class));
    addMigration(7, new ModelDatabase.Migration4(BridgeData.class));
    addMigration(6, new ModelDatabase.Migration3(KeypadData.class));
    addMigration(5, new ModelDatabase.Migration2(DoorbellData.class));
    // This is the lowest key, so a copy at version 1 upgraded to 152 runs all 143 registered
    // migrations. Keys 3 and 4 have no entry, so Migration2 at 5 is the next to run after this
    // one.
    addMigration(2, new ModelDatabase.Migration1(LockData.class));
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return ModelDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return true;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    return 152;
  }

  @Override
  public final String getDatabaseName() {
    return "ModelDatabase";
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }
}
