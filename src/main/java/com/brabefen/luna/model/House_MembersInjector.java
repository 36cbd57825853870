/*
 * Fills the nine repository fields of a House with objects obtained from javax.inject Providers,
 * as a Dagger MembersInjector. The constructor or create stores one Provider per field, and
 * nothing is fetched until injectMembers runs. injectMembers then calls get on each Provider in a
 * fixed order and passes each result to a static setter that writes the matching House field
 * directly. The static setters work on their own too, so one field can be set without the others.
 */
package com.brabefen.luna.model;

import com.brabefen.luna.alarms.data.AlarmRepositoryImpl;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorActuatorRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class House_MembersInjector implements MembersInjector<House> {
  /**
   * Each field keeps the Provider rather than its value, so every injectMembers call asks for a
   * value again; whether that yields a shared or a new repository depends on how the binding
   * behind the Provider is scoped.
   */
  private final Provider<DoorbellRepository> doorbellRepositoryProvider;

  private final Provider<HouseRepository> houseRepositoryProvider;

  private final Provider<LockRepository> lockRepositoryProvider;

  private final Provider<AlarmRepositoryImpl> alarmRepositoryProvider;

  private final Provider<WindowActuatorSystemRepository> waSystemRepositoryProvider;

  private final Provider<WindowActuatorHubRepository> waHubRepositoryProvider;

  private final Provider<WindowActuatorActuatorRepository> waActuatorRepositoryProvider;

  private final Provider<WindowActuatorRemoteRepository> waRemoteRepositoryProvider;

  private final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  /**
   * Only stores the Providers, with no null checks and no calls to get, so building the injector
   * creates no repository; a null Provider fails later, inside injectMembers.
   */
  public House_MembersInjector(Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider,
      Provider<WindowActuatorSystemRepository> waSystemRepositoryProvider,
      Provider<WindowActuatorHubRepository> waHubRepositoryProvider,
      Provider<WindowActuatorActuatorRepository> waActuatorRepositoryProvider,
      Provider<WindowActuatorRemoteRepository> waRemoteRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider) {
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
    this.waSystemRepositoryProvider = waSystemRepositoryProvider;
    this.waHubRepositoryProvider = waHubRepositoryProvider;
    this.waActuatorRepositoryProvider = waActuatorRepositoryProvider;
    this.waRemoteRepositoryProvider = waRemoteRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
  }

  /**
   * Factory with the same argument order as the constructor; swapping two Providers of the same
   * type here would compile but fill the wrong House fields.
   */
  public static MembersInjector<House> create(
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider,
      Provider<WindowActuatorSystemRepository> waSystemRepositoryProvider,
      Provider<WindowActuatorHubRepository> waHubRepositoryProvider,
      Provider<WindowActuatorActuatorRepository> waActuatorRepositoryProvider,
      Provider<WindowActuatorRemoteRepository> waRemoteRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider) {
    return new House_MembersInjector(doorbellRepositoryProvider, houseRepositoryProvider, lockRepositoryProvider, alarmRepositoryProvider, waSystemRepositoryProvider, waHubRepositoryProvider, waActuatorRepositoryProvider, waRemoteRepositoryProvider, lockCapabilitiesRepositoryProvider);
  }

  @Override
  public void injectMembers(House instance) {
    injectDoorbellRepository(instance, doorbellRepositoryProvider.get());
    injectHouseRepository(instance, houseRepositoryProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectAlarmRepository(instance, alarmRepositoryProvider.get());
    injectWaSystemRepository(instance, waSystemRepositoryProvider.get());
    injectWaHubRepository(instance, waHubRepositoryProvider.get());
    injectWaActuatorRepository(instance, waActuatorRepositoryProvider.get());
    injectWaRemoteRepository(instance, waRemoteRepositoryProvider.get());
    injectLockCapabilitiesRepository(instance, lockCapabilitiesRepositoryProvider.get());
  }

  /**
   * The annotation names the exact House field this setter writes, and the direct assignment needs
   * that field to be visible from this package.
   */
  @InjectedFieldSignature("com.brabefen.luna.model.House.doorbellRepository")
  public static void injectDoorbellRepository(House instance, DoorbellRepository doorbellRepository) {
    // Overwrites any value already there, and a null argument is stored as is.
    instance.doorbellRepository = doorbellRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.House.houseRepository")
  public static void injectHouseRepository(House instance, HouseRepository houseRepository) {
    instance.houseRepository = houseRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.House.lockRepository")
  public static void injectLockRepository(House instance, LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }

  /**
   * Takes the concrete AlarmRepositoryImpl type, so the binding that serves it must supply that
   * class itself, not just some interface it implements.
   */
  @InjectedFieldSignature("com.brabefen.luna.model.House.alarmRepository")
  public static void injectAlarmRepository(House instance, AlarmRepositoryImpl alarmRepository) {
    instance.alarmRepository = alarmRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.House.waSystemRepository")
  public static void injectWaSystemRepository(House instance,
      WindowActuatorSystemRepository waSystemRepository) {
    instance.waSystemRepository = waSystemRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.House.waHubRepository")
  public static void injectWaHubRepository(House instance, WindowActuatorHubRepository waHubRepository) {
    instance.waHubRepository = waHubRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.House.waActuatorRepository")
  public static void injectWaActuatorRepository(House instance,
      WindowActuatorActuatorRepository waActuatorRepository) {
    instance.waActuatorRepository = waActuatorRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.House.waRemoteRepository")
  public static void injectWaRemoteRepository(House instance,
      WindowActuatorRemoteRepository waRemoteRepository) {
    instance.waRemoteRepository = waRemoteRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.House.lockCapabilitiesRepository")
  public static void injectLockCapabilitiesRepository(House instance,
      LockCapabilitiesRepository lockCapabilitiesRepository) {
    // Last in the order used by injectMembers, so it is still unset if any earlier Provider
    // throws.
    instance.lockCapabilitiesRepository = lockCapabilitiesRepository;
  }
}
