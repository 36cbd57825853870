/*
 * Assigns the seven field dependencies of HouseViewModel. injectMembers takes one object from each
 * stored provider and passes it to the matching static setter, in a fixed order from
 * houseRepository to debugModeManager. HouseViewModel_Factory.get also calls these static setters
 * directly after building the view model with its house id, so both paths write the same fields.
 * Each setter writes a public field of HouseViewModel without any check.
 */
package com.brabefen.luna.ui.main.house;

import com.brabefen.luna.alarms.data.AlarmRepositoryImpl;
import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.repository.upgrade.UpgradeInfoRepository;
import com.brabefen.luna.system.debug.DebugModeManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HouseViewModel_MembersInjector implements MembersInjector<HouseViewModel> {
  // The providers are held here and not queried until injectMembers runs, and each run queries
  // every one of them again.
  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<AlarmRepositoryImpl> alarmRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<RemoteConfigDelegate> remoteConfigProvider;

  public final Provider<UpgradeInfoRepository> upgradeInfoRepositoryProvider;

  public final Provider<DebugModeManager> debugModeManagerProvider;

  // Takes the same arguments in the same order as create. It differs from the
  // HouseViewModel_Factory constructor only by leaving out the dispatcher, which that class passes
  // to the HouseViewModel constructor.
  public HouseViewModel_MembersInjector(Provider<HouseRepository> houseRepositoryProvider,
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<RemoteConfigDelegate> remoteConfigProvider,
      Provider<UpgradeInfoRepository> upgradeInfoRepositoryProvider,
      Provider<DebugModeManager> debugModeManagerProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.upgradeInfoRepositoryProvider = upgradeInfoRepositoryProvider;
    this.debugModeManagerProvider = debugModeManagerProvider;
  }

  public static MembersInjector<HouseViewModel> create(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<RemoteConfigDelegate> remoteConfigProvider,
      Provider<UpgradeInfoRepository> upgradeInfoRepositoryProvider,
      Provider<DebugModeManager> debugModeManagerProvider) {
    return new HouseViewModel_MembersInjector(houseRepositoryProvider, alarmRepositoryProvider, lockCapabilitiesRepositoryProvider, lockRepositoryProvider, remoteConfigProvider, upgradeInfoRepositoryProvider, debugModeManagerProvider);
  }

  // Leaves houseId and the dispatcher alone, so the instance must already have been built with
  // them. Calling this a second time replaces every field with a new provider result.
  @Override
  public void injectMembers(HouseViewModel instance) {
    // Each provider is queried just before its setter runs. If one throws, the fields set before
    // it keep their new values and the fields after it keep their old ones.
    injectHouseRepository(instance, houseRepositoryProvider.get());
    injectAlarmRepository(instance, alarmRepositoryProvider.get());
    injectLockCapabilitiesRepository(instance, lockCapabilitiesRepositoryProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectUpgradeInfoRepository(instance, upgradeInfoRepositoryProvider.get());
    injectDebugModeManager(instance, debugModeManagerProvider.get());
  }

  // Each setter names the field it writes in InjectedFieldSignature, and it assigns that field by
  // name, so renaming the field in HouseViewModel means this class no longer compiles.
  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.HouseViewModel.houseRepository")
  public static void injectHouseRepository(HouseViewModel instance,
      HouseRepository houseRepository) {
    instance.houseRepository = houseRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.HouseViewModel.alarmRepository")
  public static void injectAlarmRepository(HouseViewModel instance,
      AlarmRepositoryImpl alarmRepository) {
    instance.alarmRepository = alarmRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.HouseViewModel.lockCapabilitiesRepository")
  public static void injectLockCapabilitiesRepository(HouseViewModel instance,
      LockCapabilitiesRepository lockCapabilitiesRepository) {
    instance.lockCapabilitiesRepository = lockCapabilitiesRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.HouseViewModel.lockRepository")
  public static void injectLockRepository(HouseViewModel instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.HouseViewModel.remoteConfig")
  public static void injectRemoteConfig(HouseViewModel instance, RemoteConfigDelegate remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.HouseViewModel.upgradeInfoRepository")
  public static void injectUpgradeInfoRepository(HouseViewModel instance,
      UpgradeInfoRepository upgradeInfoRepository) {
    instance.upgradeInfoRepository = upgradeInfoRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.HouseViewModel.debugModeManager")
  public static void injectDebugModeManager(HouseViewModel instance,
      DebugModeManager debugModeManager) {
    instance.debugModeManager = debugModeManager;
  }
}
