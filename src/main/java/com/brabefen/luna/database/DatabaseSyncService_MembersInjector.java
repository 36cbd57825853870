/*
 * Fills the dependency fields of an already constructed DatabaseSyncService. The injector holds
 * one Provider per dependency, thirteen in all. injectMembers calls get() on each in a fixed order
 * and writes each result into its matching field through a static setter. The setters are public
 * and static, so other code can set a single field without building the injector. Nothing is
 * cached here: every injectMembers call asks each provider again, so whether two services share a
 * repository depends on that provider's scope.
 */
package com.brabefen.luna.database;

import com.brabefen.luna.alarms.data.AlarmRepositoryImpl;
import com.brabefen.luna.crashlytics.CrashlyticsHelper;
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorRepository;
import com.brabefen.luna.performance.PerformanceHelper;
import com.brabefen.luna.repository.CredentialRepository;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel.GuestListRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * The injector never creates the service; it only writes fields of an instance created elsewhere.
 * For the direct assignments below to compile from this class, those fields must not be private.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DatabaseSyncService_MembersInjector implements MembersInjector<DatabaseSyncService> {
  // Providers are stored instead of resolved values, so no dependency is built when the injector
  // is constructed, only when injectMembers runs.
  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider;

  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public final Provider<CredentialRepository> credentialRepositoryProvider;

  public final Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider;

  // Holds the concrete AlarmRepositoryImpl type, so the service's alarmRepository field must be
  // able to accept an AlarmRepositoryImpl for the setter below to compile.
  public final Provider<AlarmRepositoryImpl> alarmRepositoryProvider;

  public final Provider<DoorPositionSensorRepository> doorPositionSensorRepositoryProvider;

  public final Provider<GuestListRepository> guestListRepositoryProvider;

  public final Provider<CrashlyticsHelper> crashlyticsProvider;

  public final Provider<PerformanceHelper> performanceHelperProvider;

  // Only stores the thirteen providers; calling none of them here keeps construction free of side
  // effects.
  public DatabaseSyncService_MembersInjector(
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider,
      Provider<DoorPositionSensorRepository> doorPositionSensorRepositoryProvider,
      Provider<GuestListRepository> guestListRepositoryProvider,
      Provider<CrashlyticsHelper> crashlyticsProvider,
      Provider<PerformanceHelper> performanceHelperProvider) {
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.windowActuatorSystemRepositoryProvider = windowActuatorSystemRepositoryProvider;
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.keypadCapabilitiesRepositoryProvider = keypadCapabilitiesRepositoryProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
    this.doorPositionSensorRepositoryProvider = doorPositionSensorRepositoryProvider;
    this.guestListRepositoryProvider = guestListRepositoryProvider;
    this.crashlyticsProvider = crashlyticsProvider;
    this.performanceHelperProvider = performanceHelperProvider;
  }

  // Forwards to the constructor with the same positional order. All thirteen parameter types
  // differ, so a misordered argument fails to compile instead of wiring the wrong dependency.
  public static MembersInjector<DatabaseSyncService> create(
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider,
      Provider<DoorPositionSensorRepository> doorPositionSensorRepositoryProvider,
      Provider<GuestListRepository> guestListRepositoryProvider,
      Provider<CrashlyticsHelper> crashlyticsProvider,
      Provider<PerformanceHelper> performanceHelperProvider) {
    return new DatabaseSyncService_MembersInjector(doorbellRepositoryProvider, houseRepositoryProvider, lockRepositoryProvider, windowActuatorSystemRepositoryProvider, bridgeRepositoryProvider, lockCapabilitiesRepositoryProvider, credentialRepositoryProvider, keypadCapabilitiesRepositoryProvider, alarmRepositoryProvider, doorPositionSensorRepositoryProvider, guestListRepositoryProvider, crashlyticsProvider, performanceHelperProvider);
  }

  // Resolves and assigns in a fixed order, doorbell repository first and performance helper last.
  // If any provider's get() throws, the fields before it are already set and the rest stay
  // unassigned, leaving the service partly injected.
  @Override
  public void injectMembers(DatabaseSyncService instance) {
    injectDoorbellRepository(instance, doorbellRepositoryProvider.get());
    injectHouseRepository(instance, houseRepositoryProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectWindowActuatorSystemRepository(instance, windowActuatorSystemRepositoryProvider.get());
    injectBridgeRepository(instance, bridgeRepositoryProvider.get());
    injectLockCapabilitiesRepository(instance, lockCapabilitiesRepositoryProvider.get());
    injectCredentialRepository(instance, credentialRepositoryProvider.get());
    injectKeypadCapabilitiesRepository(instance, keypadCapabilitiesRepositoryProvider.get());
    injectAlarmRepository(instance, alarmRepositoryProvider.get());
    injectDoorPositionSensorRepository(instance, doorPositionSensorRepositoryProvider.get());
    injectGuestListRepository(instance, guestListRepositoryProvider.get());
    injectCrashlytics(instance, crashlyticsProvider.get());
    injectPerformace(instance, performanceHelperProvider.get());
  }

  // Each setter is tagged with the fully qualified name of the field it writes. Renaming a field
  // on DatabaseSyncService means changing both this string and the assignment together.
  @InjectedFieldSignature("com.brabefen.luna.database.DatabaseSyncService.doorbellRepository")
  public static void injectDoorbellRepository(DatabaseSyncService instance,
      DoorbellRepository doorbellRepository) {
    // Plain assignment with no null check, so whatever the provider returned, null included, is
    // stored as is.
    instance.doorbellRepository = doorbellRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.database.DatabaseSyncService.houseRepository")
  public static void injectHouseRepository(DatabaseSyncService instance,
      HouseRepository houseRepository) {
    instance.houseRepository = houseRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.database.DatabaseSyncService.lockRepository")
  public static void injectLockRepository(DatabaseSyncService instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }

  // Like every setter here, this replaces any value the field already held, so injecting the same
  // service twice overwrites the first set of dependencies.
  @InjectedFieldSignature("com.brabefen.luna.database.DatabaseSyncService.windowActuatorSystemRepository")
  public static void injectWindowActuatorSystemRepository(DatabaseSyncService instance,
      WindowActuatorSystemRepository windowActuatorSystemRepository) {
    instance.windowActuatorSystemRepository = windowActuatorSystemRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.database.DatabaseSyncService.bridgeRepository")
  public static void injectBridgeRepository(DatabaseSyncService instance,
      BridgeRepository bridgeRepository) {
    instance.bridgeRepository = bridgeRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.database.DatabaseSyncService.lockCapabilitiesRepository")
  public static void injectLockCapabilitiesRepository(DatabaseSyncService instance,
      LockCapabilitiesRepository lockCapabilitiesRepository) {
    instance.lockCapabilitiesRepository = lockCapabilitiesRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.database.DatabaseSyncService.credentialRepository")
  public static void injectCredentialRepository(DatabaseSyncService instance,
      CredentialRepository credentialRepository) {
    instance.credentialRepository = credentialRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.database.DatabaseSyncService.keypadCapabilitiesRepository")
  public static void injectKeypadCapabilitiesRepository(DatabaseSyncService instance,
      KeypadCapabilitiesRepository keypadCapabilitiesRepository) {
    instance.keypadCapabilitiesRepository = keypadCapabilitiesRepository;
  }

  // Takes AlarmRepositoryImpl, matching the provider type declared above.
  @InjectedFieldSignature("com.brabefen.luna.database.DatabaseSyncService.alarmRepository")
  public static void injectAlarmRepository(DatabaseSyncService instance,
      AlarmRepositoryImpl alarmRepository) {
    instance.alarmRepository = alarmRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.database.DatabaseSyncService.doorPositionSensorRepository")
  public static void injectDoorPositionSensorRepository(DatabaseSyncService instance,
      DoorPositionSensorRepository doorPositionSensorRepository) {
    instance.doorPositionSensorRepository = doorPositionSensorRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.database.DatabaseSyncService.guestListRepository")
  public static void injectGuestListRepository(DatabaseSyncService instance,
      GuestListRepository guestListRepository) {
    instance.guestListRepository = guestListRepository;
  }

  // The provider is named crashlyticsProvider, but the parameter and the target field are named
  // crashlytics; injectMembers connects the two.
  @InjectedFieldSignature("com.brabefen.luna.database.DatabaseSyncService.crashlytics")
  public static void injectCrashlytics(DatabaseSyncService instance, CrashlyticsHelper crashlytics) {
    instance.crashlytics = crashlytics;
  }

  // The signature string and the assignment both use the field name performace exactly as declared
  // on the service; the provider supplying it is performanceHelperProvider.
  @InjectedFieldSignature("com.brabefen.luna.database.DatabaseSyncService.performace")
  public static void injectPerformace(DatabaseSyncService instance, PerformanceHelper performace) {
    instance.performace = performace;
  }
}
