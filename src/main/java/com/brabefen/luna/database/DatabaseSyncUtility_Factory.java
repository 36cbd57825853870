/*
 * Builds DatabaseSyncUtility objects that need a CoroutineDispatcher chosen by the caller
 * alongside fourteen dependencies from the graph. The constructor and create only store providers.
 * get(dispatcher) resolves every provider and hands the results plus the dispatcher to
 * newInstance, which calls the utility's constructor. Callers reach this class through
 * DatabaseSyncUtility_Factory_Impl, which exposes it as DatabaseSyncUtility.Factory. Each get call
 * yields a new utility; nothing is kept between calls.
 */
package com.brabefen.luna.database;

import com.brabefen.luna.alarms.data.AlarmRepositoryImpl;
import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.crashlytics.CrashlyticsHelper;
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorRepository;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.repository.KeypadRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.UserRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel.GuestListRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * This class does not implement Dagger's Factory interface, because its get needs a runtime
 * argument. The empty ScopeMetadata means the utility is unscoped.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DatabaseSyncUtility_Factory {
  // There are fourteen providers, one per graph-supplied dependency. The dispatcher has no
  // provider because it arrives with each call.
  public final Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider;

  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  // KeypadRepository, UserRepository and RemoteConfigDelegate appear here but not among
  // DatabaseSyncService's injected fields. Meanwhile CredentialRepository and PerformanceHelper
  // appear there but not here, so the two dependency sets must be maintained separately.
  public final Provider<KeypadRepository> keypadRepositoryProvider;

  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<DoorPositionSensorRepository> doorPositionSensorRepositoryProvider;

  public final Provider<AlarmRepositoryImpl> alarmRepositoryProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<GuestListRepository> guestListRepositoryProvider;

  public final Provider<RemoteConfigDelegate> remoteConfigDelegateProvider;

  public final Provider<CrashlyticsHelper> crashlyticsHelperProvider;

  // Stores the providers unresolved, so constructing the factory creates none of the repositories.
  public DatabaseSyncUtility_Factory(
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<DoorPositionSensorRepository> doorPositionSensorRepositoryProvider,
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GuestListRepository> guestListRepositoryProvider,
      Provider<RemoteConfigDelegate> remoteConfigDelegateProvider,
      Provider<CrashlyticsHelper> crashlyticsHelperProvider) {
    this.windowActuatorSystemRepositoryProvider = windowActuatorSystemRepositoryProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
    this.keypadRepositoryProvider = keypadRepositoryProvider;
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.doorPositionSensorRepositoryProvider = doorPositionSensorRepositoryProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.keypadCapabilitiesRepositoryProvider = keypadCapabilitiesRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.guestListRepositoryProvider = guestListRepositoryProvider;
    this.remoteConfigDelegateProvider = remoteConfigDelegateProvider;
    this.crashlyticsHelperProvider = crashlyticsHelperProvider;
  }

  // All fourteen parameter types are distinct, so an argument passed in the wrong position fails
  // to compile instead of being wired silently to the wrong field.
  public static DatabaseSyncUtility_Factory create(
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<DoorPositionSensorRepository> doorPositionSensorRepositoryProvider,
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GuestListRepository> guestListRepositoryProvider,
      Provider<RemoteConfigDelegate> remoteConfigDelegateProvider,
      Provider<CrashlyticsHelper> crashlyticsHelperProvider) {
    return new DatabaseSyncUtility_Factory(windowActuatorSystemRepositoryProvider, doorbellRepositoryProvider, lockRepositoryProvider, lockCapabilitiesRepositoryProvider, keypadRepositoryProvider, bridgeRepositoryProvider, doorPositionSensorRepositoryProvider, alarmRepositoryProvider, houseRepositoryProvider, keypadCapabilitiesRepositoryProvider, userRepositoryProvider, guestListRepositoryProvider, remoteConfigDelegateProvider, crashlyticsHelperProvider);
  }

  // Builds the utility from values that are already resolved, so code that holds the dependencies
  // can skip the providers. The argument order mirrors DatabaseSyncUtility's constructor, with the
  // dispatcher last.
  public static DatabaseSyncUtility newInstance(
      WindowActuatorSystemRepository windowActuatorSystemRepository,
      DoorbellRepository doorbellRepository, LockRepository lockRepository,
      LockCapabilitiesRepository lockCapabilitiesRepository, KeypadRepository keypadRepository,
      BridgeRepository bridgeRepository,
      DoorPositionSensorRepository doorPositionSensorRepository,
      AlarmRepositoryImpl alarmRepository, HouseRepository houseRepository,
      KeypadCapabilitiesRepository keypadCapabilitiesRepository, UserRepository userRepository,
      GuestListRepository guestListRepository, RemoteConfigDelegate remoteConfigDelegate,
      CrashlyticsHelper crashlyticsHelper, CoroutineDispatcher dispatcher) {
    return new DatabaseSyncUtility(windowActuatorSystemRepository, doorbellRepository, lockRepository, lockCapabilitiesRepository, keypadRepository, bridgeRepository, doorPositionSensorRepository, alarmRepository, houseRepository, keypadCapabilitiesRepository, userRepository, guestListRepository, remoteConfigDelegate, crashlyticsHelper, dispatcher);
  }

  // Every call resolves all fourteen providers afresh and appends the caller's dispatcher. For
  // example, two calls with different dispatchers yield two separate utilities, which still share
  // any repository whose provider is scoped.
  public DatabaseSyncUtility get(CoroutineDispatcher dispatcher) {
    // Java evaluates the arguments left to right, so if one provider throws, the providers after
    // it are never asked and no utility is built.
    return newInstance(windowActuatorSystemRepositoryProvider.get(), doorbellRepositoryProvider.get(), lockRepositoryProvider.get(), lockCapabilitiesRepositoryProvider.get(), keypadRepositoryProvider.get(), bridgeRepositoryProvider.get(), doorPositionSensorRepositoryProvider.get(), alarmRepositoryProvider.get(), houseRepositoryProvider.get(), keypadCapabilitiesRepositoryProvider.get(), userRepositoryProvider.get(), guestListRepositoryProvider.get(), remoteConfigDelegateProvider.get(), crashlyticsHelperProvider.get(), dispatcher);
  }
}
