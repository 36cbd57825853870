/*
 * Declares the settings database to the DBFlow library. The constructor registers table adapters
 * for AppFeaturesModel and LunaConfig, then files each migration under the version number it
 * upgrades to. The overrides that follow set the database file name, its current version of 174,
 * and three library switches that are all off. When the library opens the database and finds a
 * stored version below 174, it runs the migrations keyed to each version above the stored one in
 * ascending order, so the key numbers decide the sequence, not the order of the calls.
 */
package com.raizlabs.android.dbflow.config;

import com.brabefen.luna.database.AppSettingsDatabase;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.model.intermediary.AppFeaturesModel_Table;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.system.LunaConfig_Table;

/**
 * A DatabaseHolder is passed in at construction and tracks model classes and their adapters across
 * databases. Each registration below writes into both this definition and that holder.
 */
public final class AppSettingsDatabaseAppSettingsDatabase_Database extends DatabaseDefinition {
  /**
   * All wiring happens here, and the constructor keeps no other state. Queries on AppFeaturesModel
   * or LunaConfig depend on the adapters registered in the first two calls, so those must stay in
   * place.
   */
  public AppSettingsDatabaseAppSettingsDatabase_Database(DatabaseHolder holder) {
    // Each adapter is built with this definition so its table knows which database it belongs to,
    // then added to this definition and to the shared holder. These two tables are the only
    // adapters registered in this database.
    addModelAdapter(new AppFeaturesModel_Table(this), holder);
    // Registration order only sets the order in which the adapters are listed. With foreign keys
    // switched off below, SQLite imposes no dependency between these two tables.
    addModelAdapter(new LunaConfig_Table(this), holder);
    // addMigration keys each migration by the version it brings the schema to, so this one runs
    // only when an installed database older than 174 is opened. The calls go from 174 downward,
    // but the key sets the run order, not the position of the call. Example: a database stored at
    // version 170 gets the migrations keyed 171, 172, 173 and 174, in that order, and nothing
    // lower.
    addMigration(174, new AppSettingsDatabase.EnableKeypadSetupFlow(AppFeaturesModel.class));
    addMigration(173, new AppSettingsDatabase.EnableNewEmailUpdate(AppFeaturesModel.class));
    addMigration(172, new AppSettingsDatabase.EnableNewCreatePassword(AppFeaturesModel.class));
    addMigration(171, new AppSettingsDatabase.EnableAllowVerifyEmail(AppFeaturesModel.class));
    addMigration(170, new AppSettingsDatabase.EnableLockSubscription(AppFeaturesModel.class));
    addMigration(169, new AppSettingsDatabase.EnableLockSetupEntireFlow(AppFeaturesModel.class));
    addMigration(168, new AppSettingsDatabase.EnableInAppMarketing(AppFeaturesModel.class));
    addMigration(167, new AppSettingsDatabase.EnableBridgeSetup(AppFeaturesModel.class));
    addMigration(166, new AppSettingsDatabase.EnableWifiOTA(AppFeaturesModel.class));
    addMigration(165, new AppSettingsDatabase.EnablePermissionOrder(AppFeaturesModel.class));
    addMigration(164, new AppSettingsDatabase.EnableCameraAndAlarmSchedules(AppFeaturesModel.class));
    addMigration(163, new AppSettingsDatabase.MigrateAppFeatureModelFromChinaApp(AppFeaturesModel.class));
    addMigration(162, new AppSettingsDatabase.EnableLockSetupMainFlow(AppFeaturesModel.class));
    addMigration(161, new AppSettingsDatabase.EnableVideoStreaming(AppFeaturesModel.class));
    addMigration(160, new AppSettingsDatabase.EnableMultiFingerprint(AppFeaturesModel.class));
    addMigration(159, new AppSettingsDatabase.EnableXMWiFiSetup(AppFeaturesModel.class));
    addMigration(158, new AppSettingsDatabase.EnablePalmScan(AppFeaturesModel.class));
    addMigration(157, new AppSettingsDatabase.EnableDeleteEmptyHouse(AppFeaturesModel.class));
    addMigration(156, new AppSettingsDatabase.EnableGatemanPrecaution(AppFeaturesModel.class));
    addMigration(155, new AppSettingsDatabase.EnableEuro02UnlockButton(AppFeaturesModel.class));
    addMigration(154, new AppSettingsDatabase.EnableRingtone(AppFeaturesModel.class));
    addMigration(153, new AppSettingsDatabase.EnableCompleteCredentialMigration(AppFeaturesModel.class));
    addMigration(152, new AppSettingsDatabase.EnableMatter(AppFeaturesModel.class));
    addMigration(151, new AppSettingsDatabase.DatabaseSyncVersionMigration(AppFeaturesModel.class));
    addMigration(150, new AppSettingsDatabase.LogoutValidationEnabledMigration(AppFeaturesModel.class));
    addMigration(149, new AppSettingsDatabase.UserRegionEnabledMigration(AppFeaturesModel.class));
    // Unlike its neighbours, this migration is built without a model class, so nothing passed here
    // ties it to either table. What it touches is decided inside AppSettingsDatabase.
    addMigration(148, new AppSettingsDatabase.UserTokenDataMigration());
    addMigration(147, new AppSettingsDatabase.UniversalDeviceSetupMigration(AppFeaturesModel.class));
    addMigration(146, new AppSettingsDatabase.InAppReviewMigration(AppFeaturesModel.class));
    addMigration(145, new AppSettingsDatabase.LockUnlockAtTimeMigration(AppFeaturesModel.class));
    addMigration(144, new AppSettingsDatabase.EnableInviteFingerPrintOnlyMigration(AppFeaturesModel.class));
    addMigration(143, new AppSettingsDatabase.EnableCeresLock(AppFeaturesModel.class));
    addMigration(142, new AppSettingsDatabase.EnableYaleDot(AppFeaturesModel.class));
    addMigration(141, new AppSettingsDatabase.Enable400SeriesFingerPrintMigration(AppFeaturesModel.class));
    addMigration(140, new AppSettingsDatabase.EnableAnnouncementAlert(AppFeaturesModel.class));
    addMigration(139, new AppSettingsDatabase.EnableCheckForBridgeIsOnline(AppFeaturesModel.class));
    addMigration(138, new AppSettingsDatabase.EnableBatteryOptNotification(AppFeaturesModel.class));
    addMigration(137, new AppSettingsDatabase.EnableOmniHub(AppFeaturesModel.class));
    addMigration(136, new AppSettingsDatabase.IsPhoenixV1_0Enabled(AppFeaturesModel.class));
    addMigration(135, new AppSettingsDatabase.EnableShabbatMode(AppFeaturesModel.class));
    addMigration(134, new AppSettingsDatabase.EnableDatabaseEncryption(AppFeaturesModel.class));
    addMigration(133, new AppSettingsDatabase.EnableBatteryOptimization(AppFeaturesModel.class));
    addMigration(132, new AppSettingsDatabase.EnablePandoraFingerprint(AppFeaturesModel.class));
    addMigration(131, new AppSettingsDatabase.SupportAppToAppLink(AppFeaturesModel.class));
    addMigration(130, new AppSettingsDatabase.EnableSettingEntryCodeFromLockSetup(AppFeaturesModel.class));
    addMigration(129, new AppSettingsDatabase.EnableWASetupAndSettingsAndDashboard(AppFeaturesModel.class));
    addMigration(128, new AppSettingsDatabase.EnableFaceCredential(AppFeaturesModel.class));
    // Nothing is registered under 126 or 127. An upgrade that crosses those versions has no work
    // for them and goes from the migration keyed 125 straight to the one keyed 128.
    addMigration(125, new AppSettingsDatabase.IsPandoraOtaEnabled(AppFeaturesModel.class));
    addMigration(124, new AppSettingsDatabase.PandoraSettingEnabled(AppFeaturesModel.class));
    addMigration(123, new AppSettingsDatabase.PandoraShortTermSettingEnabled(AppFeaturesModel.class));
    addMigration(122, new AppSettingsDatabase.IsPandoraSetupEnabled(AppFeaturesModel.class));
    addMigration(121, new AppSettingsDatabase.MockAlarmHubId(AppFeaturesModel.class));
    addMigration(120, new AppSettingsDatabase.IsPandoraEnabled(AppFeaturesModel.class));
    addMigration(119, new AppSettingsDatabase.EagleMigration(AppFeaturesModel.class));
    addMigration(118, new AppSettingsDatabase.AutoUnlockWithRemoteOp(AppFeaturesModel.class));
    addMigration(117, new AppSettingsDatabase.DebugWebViewUrlVersionMigration(AppFeaturesModel.class));
    addMigration(116, new AppSettingsDatabase.CalibrationVersion(AppFeaturesModel.class));
    addMigration(115, new AppSettingsDatabase.KeypadSettingVersion(AppFeaturesModel.class));
    addMigration(114, new AppSettingsDatabase.IntegratedWifiSupport5GHz(AppFeaturesModel.class));
    addMigration(113, new AppSettingsDatabase.LockSetupSyncModeMigration(AppFeaturesModel.class));
    addMigration(112, new AppSettingsDatabase.IsPhoenixEnabled(AppFeaturesModel.class));
    addMigration(111, new AppSettingsDatabase.SupportsExternalModules(AppFeaturesModel.class));
    addMigration(110, new AppSettingsDatabase.LockHandingVersion(AppFeaturesModel.class));
    addMigration(109, new AppSettingsDatabase.SupportCoronado(AppFeaturesModel.class));
    addMigration(108, new AppSettingsDatabase.BridgeSettingVersion(AppFeaturesModel.class));
    addMigration(107, new AppSettingsDatabase.BridgeSetupVersionMigration(AppFeaturesModel.class));
    addMigration(106, new AppSettingsDatabase.MasterPinManager(AppFeaturesModel.class));
    addMigration(105, new AppSettingsDatabase.ToggleBluetoothMigration(AppFeaturesModel.class));
    addMigration(104, new AppSettingsDatabase.EnforceOTAMigration(AppFeaturesModel.class));
    addMigration(103, new AppSettingsDatabase.UnityModuleRegistrationVersion(AppFeaturesModel.class));
    addMigration(102, new AppSettingsDatabase.LocalDBVersion(AppFeaturesModel.class));
    addMigration(101, new AppSettingsDatabase.AppShowLinkedLockSetupMigration(AppFeaturesModel.class));
    addMigration(100, new AppSettingsDatabase.LockSetupFLowVersionMigration(AppFeaturesModel.class));
    addMigration(99, new AppSettingsDatabase.BluetoothSLPMigration(AppFeaturesModel.class));
    addMigration(98, new AppSettingsDatabase.RemoteFactoryResetForLocksMigration(AppFeaturesModel.class));
    addMigration(97, new AppSettingsDatabase.WifiSetupVersionMigration(AppFeaturesModel.class));
    addMigration(96, new AppSettingsDatabase.DayNightEnabledMigration(AppFeaturesModel.class));
    addMigration(95, new AppSettingsDatabase.DisplayAllPartnersMigration(AppFeaturesModel.class));
    addMigration(94, new AppSettingsDatabase.PartnersVersionMigration(AppFeaturesModel.class));
    addMigration(93, new AppSettingsDatabase.AppQrSetupGatemanMigration(AppFeaturesModel.class));
    addMigration(92, new AppSettingsDatabase.UseGuestManagementV2Migration(AppFeaturesModel.class));
    addMigration(91, new AppSettingsDatabase.TitanPromoMigration(AppFeaturesModel.class));
    addMigration(90, new AppSettingsDatabase.UseActivityFeedV4Migration(AppFeaturesModel.class));
    addMigration(89, new AppSettingsDatabase.ClearThreeDotsUi(AppFeaturesModel.class));
    addMigration(88, new AppSettingsDatabase.FixColumName(AppFeaturesModel.class));
    addMigration(87, new AppSettingsDatabase.ActivityFeedV3_1(AppFeaturesModel.class));
    addMigration(86, new AppSettingsDatabase.QRCodeSetup(AppFeaturesModel.class));
    addMigration(85, new AppSettingsDatabase.ActivityFeedV2(AppFeaturesModel.class));
    addMigration(84, new AppSettingsDatabase.RemoteOperationSuperFast(AppFeaturesModel.class));
    addMigration(83, new AppSettingsDatabase.DebugModeVersionMigration(AppFeaturesModel.class));
    // Two migrations share key 83. The library keeps a list per version, so both run during the
    // step to 83, in the order they are added here: DebugModeVersionMigration first, then
    // SecuritySettingsMigration. Swapping these two lines swaps that order.
    addMigration(83, new AppSettingsDatabase.SecuritySettingsMigration(AppFeaturesModel.class));
    addMigration(82, new AppSettingsDatabase.OrchestraVersionMigration(AppFeaturesModel.class));
    // Some migrations, like this one, are given LunaConfig.class rather than
    // AppFeaturesModel.class. The model class passed in matches one of the two adapters registered
    // at the top, so a new migration should be given the class of the table it changes.
    addMigration(81, new AppSettingsDatabase.IsISSsyncedMigration(LunaConfig.class));
    addMigration(80, new AppSettingsDatabase.IsOrchestraEnabledMigration(AppFeaturesModel.class));
    addMigration(79, new AppSettingsDatabase.UseActivityFeedV3Migration(AppFeaturesModel.class));
    addMigration(78, new AppSettingsDatabase.SpikesMigration(AppFeaturesModel.class));
    addMigration(77, new AppSettingsDatabase.VulcanReconnectOptionsMigration(AppFeaturesModel.class));
    addMigration(76, new AppSettingsDatabase.ShowTitanAndTerra(AppFeaturesModel.class));
    addMigration(75, new AppSettingsDatabase.HydraBatteryLevelRequiredMigration2(AppFeaturesModel.class));
    // This key and the one above carry the same step name but are built with different model
    // classes. Each still runs as its own version step: 74 before 75.
    addMigration(74, new AppSettingsDatabase.HydraBatteryLevelRequiredMigration(LunaConfig.class));
    addMigration(73, new AppSettingsDatabase.VideoNotificationMigration2(LunaConfig.class));
    addMigration(72, new AppSettingsDatabase.TcpAggressive(AppFeaturesModel.class));
    addMigration(71, new AppSettingsDatabase.TcpWakeup(AppFeaturesModel.class));
    addMigration(70, new AppSettingsDatabase.NordicScanning(AppFeaturesModel.class));
    addMigration(69, new AppSettingsDatabase.VulcanDebug(LunaConfig.class));
    addMigration(68, new AppSettingsDatabase.VisitorAnnounce(AppFeaturesModel.class));
    addMigration(67, new AppSettingsDatabase.Emtek(AppFeaturesModel.class));
    addMigration(66, new AppSettingsDatabase.SaleMigration(AppFeaturesModel.class));
    addMigration(65, new AppSettingsDatabase.NixForceMigration(AppFeaturesModel.class));
    // Key 64 is skipped here, as are 58, 23, 19 and 10 further down. A version with no entry adds
    // no work to an upgrade, and the next higher key still runs.
    addMigration(63, new AppSettingsDatabase.DynamicWebViewUrl(AppFeaturesModel.class));
    addMigration(62, new AppSettingsDatabase.UJetAppFeatures(AppFeaturesModel.class));
    addMigration(61, new AppSettingsDatabase.Group(AppFeaturesModel.class));
    addMigration(60, new AppSettingsDatabase.HydraAmazonFix(AppFeaturesModel.class));
    addMigration(59, new AppSettingsDatabase.SyncToLock(AppFeaturesModel.class));
    addMigration(57, new AppSettingsDatabase.FixAppFeatures(AppFeaturesModel.class));
    addMigration(56, new AppSettingsDatabase.ForceVideProtocol(AppFeaturesModel.class));
    addMigration(55, new AppSettingsDatabase.SyncedLockCapabilities(LunaConfig.class));
    addMigration(54, new AppSettingsDatabase.FastbridgeUnity(AppFeaturesModel.class));
    addMigration(53, new AppSettingsDatabase.VideoScalePan(AppFeaturesModel.class));
    addMigration(52, new AppSettingsDatabase.UnityMigration2(AppFeaturesModel.class));
    addMigration(51, new AppSettingsDatabase.UnityMigration(AppFeaturesModel.class));
    addMigration(50, new AppSettingsDatabase.SeamlessMigration(AppFeaturesModel.class));
    addMigration(49, new AppSettingsDatabase.AddSeamlessMigration(AppFeaturesModel.class));
    addMigration(48, new AppSettingsDatabase.showAamLockSubscriptionsMigration(AppFeaturesModel.class));
    addMigration(47, new AppSettingsDatabase.FixShowAugustStore(AppFeaturesModel.class));
    addMigration(46, new AppSettingsDatabase.AddHyperbridgeMigration(AppFeaturesModel.class));
    addMigration(45, new AppSettingsDatabase.ShowBrabeFenStore(AppFeaturesModel.class));
    addMigration(44, new AppSettingsDatabase.AddGalileoMigration(AppFeaturesModel.class));
    addMigration(43, new AppSettingsDatabase.MarsImageQualitySliders(AppFeaturesModel.class));
    addMigration(42, new AppSettingsDatabase.NextGenASIN(AppFeaturesModel.class));
    addMigration(41, new AppSettingsDatabase.StagingBetaMigration(AppFeaturesModel.class));
    addMigration(40, new AppSettingsDatabase.ActiveMonitoringBeta(AppFeaturesModel.class));
    addMigration(39, new AppSettingsDatabase.ActiveMonitoringMigration(AppFeaturesModel.class));
    addMigration(38, new AppSettingsDatabase.Onboarding2017Migration(AppFeaturesModel.class));
    addMigration(37, new AppSettingsDatabase.TestsMigration(AppFeaturesModel.class));
    addMigration(36, new AppSettingsDatabase.BlueSteelMigration(AppFeaturesModel.class));
    addMigration(35, new AppSettingsDatabase.BleDialogMigration(AppFeaturesModel.class));
    addMigration(34, new AppSettingsDatabase.ForceAmazonPopupMigration(AppFeaturesModel.class));
    addMigration(33, new AppSettingsDatabase.SubscriptionOwnerDialogMigration(AppFeaturesModel.class));
    addMigration(32, new AppSettingsDatabase.OneTouchMigration(AppFeaturesModel.class));
    addMigration(31, new AppSettingsDatabase.AmazonDeviceReviewMigration(AppFeaturesModel.class));
    addMigration(30, new AppSettingsDatabase.HighPowerAppFeatureMigration(AppFeaturesModel.class));
    addMigration(29, new AppSettingsDatabase.MotionSwitchAppFeatureMigration(AppFeaturesModel.class));
    addMigration(28, new AppSettingsDatabase.VideoNotificationMigration(LunaConfig.class));
    addMigration(27, new AppSettingsDatabase.LiveVideoWiFiMigration(LunaConfig.class));
    addMigration(26, new AppSettingsDatabase.PremiumURLMigration(AppFeaturesModel.class));
    addMigration(25, new AppSettingsDatabase.PremiumUIMigration(AppFeaturesModel.class));
    addMigration(24, new AppSettingsDatabase.FastbridgeConnectMigration(AppFeaturesModel.class));
    addMigration(22, new AppSettingsDatabase.AutoUnlockFeedbackMigration(LunaConfig.class));
    addMigration(21, new AppSettingsDatabase.AutoUnlockFeatures(AppFeaturesModel.class));
    addMigration(20, new AppSettingsDatabase.SubscriptionAnnouncementMigration(AppFeaturesModel.class));
    addMigration(18, new AppSettingsDatabase.VideoQualityMigration(AppFeaturesModel.class));
    addMigration(17, new AppSettingsDatabase.iCalRuleMigration(AppFeaturesModel.class));
    addMigration(16, new AppSettingsDatabase.FilterMigration(AppFeaturesModel.class));
    addMigration(15, new AppSettingsDatabase.PaginationMigration(AppFeaturesModel.class));
    addMigration(14, new AppSettingsDatabase.LiveActivityFeedMigration(AppFeaturesModel.class));
    addMigration(13, new AppSettingsDatabase.DVRWhatsNewAnnouncementMigration(LunaConfig.class));
    addMigration(12, new AppSettingsDatabase.FastbridgeMigration(AppFeaturesModel.class));
    addMigration(11, new AppSettingsDatabase.FunAllowedMigration(AppFeaturesModel.class));
    addMigration(9, new AppSettingsDatabase.DVRShareMigration(AppFeaturesModel.class));
    addMigration(8, new AppSettingsDatabase.DVREnabledMigration(AppFeaturesModel.class));
    addMigration(7, new AppSettingsDatabase.SpeedTestMigration(AppFeaturesModel.class));
    // Keys 4 to 6 are the lowest registered, and only 4 and 5 take LunaConfig. No migration exists
    // for versions 1 to 3, so a database stored at 3 or below begins its upgrade with the step
    // keyed 4 and then runs every later key up to 174.
    addMigration(6, new AppSettingsDatabase.Migration3(AppFeaturesModel.class));
    addMigration(5, new AppSettingsDatabase.Migration2(LunaConfig.class));
    addMigration(4, new AppSettingsDatabase.Migration1(LunaConfig.class));
  }

  /**
   * Returns the class this definition stands for. Holder lookups that start from that class
   * resolve to this definition, so the two must keep pointing at each other.
   */
  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return AppSettingsDatabase.class;
  }

  /**
   * With false, the library does not turn on SQLite foreign key enforcement for this database. No
   * constraint between the AppFeaturesModel and LunaConfig tables is checked by SQLite at write
   * time.
   */
  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  /**
   * With false, the library keeps no backup copy of the database file. Any restore the library
   * could do from such a copy is not available for this database.
   */
  @Override
  public final boolean backupEnabled() {
    return false;
  }

  /**
   * With false, the library does not run SQLite's integrity check when it opens the file. That
   * check is what would lead the library to a restore, and with backups off above there would be
   * no copy to restore from.
   */
  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  /**
   * This name locates the database file on the device. Changing it makes the library open a
   * different, new file at the current version instead of migrating the existing one, and the
   * stored settings are left in the old file.
   */
  @Override
  public final String getDatabaseName() {
    return "AppSettingsDatabase";
  }

  /**
   * On open, the stored version is compared with this number, and upgrades run only up to it. It
   * must match the highest migration key, 174 here, because a migration keyed above it never runs.
   * Example: a new migration keyed 175 needs this to return 175, while raising the number without
   * adding a migration only bumps the stored version.
   */
  @Override
  public final int getDatabaseVersion() {
    return 174;
  }
}
