/*
 * Builds HouseViewModel instances that combine a house id chosen by the caller with injected
 * dependencies. get constructs the view model with the id and the IO dispatcher. It then sets the
 * seven injected fields through the static setters of HouseViewModel_MembersInjector, with one
 * provider lookup per field. Providers are stored once and queried on every get call, so whether
 * two view models share an object depends on how that binding is scoped.
 * HouseViewModelFactory_Impl wraps this class to offer its id-taking create.
 */
package com.brabefen.luna.ui.main.house;

import com.brabefen.luna.alarms.data.AlarmRepositoryImpl;
import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.repository.upgrade.UpgradeInfoRepository;
import com.brabefen.luna.system.debug.DebugModeManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HouseViewModel_Factory {
  // The qualifier metadata on the class names the IODispatcher qualifier for this provider. The
  // dispatcher is the only dependency passed to the HouseViewModel constructor instead of being
  // set as a field.
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<AlarmRepositoryImpl> alarmRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<RemoteConfigDelegate> remoteConfigProvider;

  public final Provider<UpgradeInfoRepository> upgradeInfoRepositoryProvider;

  public final Provider<DebugModeManager> debugModeManagerProvider;

  // Only stores the providers; nothing is resolved until get runs.
  public HouseViewModel_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<RemoteConfigDelegate> remoteConfigProvider,
      Provider<UpgradeInfoRepository> upgradeInfoRepositoryProvider,
      Provider<DebugModeManager> debugModeManagerProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.upgradeInfoRepositoryProvider = upgradeInfoRepositoryProvider;
    this.debugModeManagerProvider = debugModeManagerProvider;
  }

  public HouseViewModel get(String houseId) {
    // The constructor runs first, so for the length of the HouseViewModel constructor only houseId
    // and the dispatcher are available, and the fields set below are still unset.
    HouseViewModel instance = newInstance(houseId, ioDispatcherProvider.get());
    // These setters run in the same order as in HouseViewModel_MembersInjector.injectMembers. Each
    // one writes a single field with no checks, so whatever a provider returns lands in the field
    // unchanged.
    HouseViewModel_MembersInjector.injectHouseRepository(instance, houseRepositoryProvider.get());
    HouseViewModel_MembersInjector.injectAlarmRepository(instance, alarmRepositoryProvider.get());
    HouseViewModel_MembersInjector.injectLockCapabilitiesRepository(instance, lockCapabilitiesRepositoryProvider.get());
    HouseViewModel_MembersInjector.injectLockRepository(instance, lockRepositoryProvider.get());
    HouseViewModel_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    HouseViewModel_MembersInjector.injectUpgradeInfoRepository(instance, upgradeInfoRepositoryProvider.get());
    HouseViewModel_MembersInjector.injectDebugModeManager(instance, debugModeManagerProvider.get());
    return instance;
  }

  // Static counterpart of the constructor, taking the providers in the same order.
  public static HouseViewModel_Factory create(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<RemoteConfigDelegate> remoteConfigProvider,
      Provider<UpgradeInfoRepository> upgradeInfoRepositoryProvider,
      Provider<DebugModeManager> debugModeManagerProvider) {
    return new HouseViewModel_Factory(ioDispatcherProvider, houseRepositoryProvider, alarmRepositoryProvider, lockCapabilitiesRepositoryProvider, lockRepositoryProvider, remoteConfigProvider, upgradeInfoRepositoryProvider, debugModeManagerProvider);
  }

  // Skips field injection, so an instance built here has all seven injected fields unset.
  public static HouseViewModel newInstance(String houseId, CoroutineDispatcher ioDispatcher) {
    return new HouseViewModel(houseId, ioDispatcher);
  }
}
