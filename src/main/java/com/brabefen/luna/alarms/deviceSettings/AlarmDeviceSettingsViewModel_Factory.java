/*
 * Builds AlarmDeviceSettingsViewModel objects from five stored providers: a coroutine dispatcher
 * and four repositories. get() resolves every provider once, in constructor order, and passes the
 * values to newInstance, which calls the view model constructor. The factory keeps no instance, so
 * every get() returns a new view model.
 */
package com.brabefen.luna.alarms.deviceSettings;

import com.brabefen.luna.alarms.data.AlarmRepository;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository;
import com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel.GuestListRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The MainDispatcher qualifier means the dispatcher must come from a binding marked with that
 * qualifier, not from an unqualified CoroutineDispatcher binding.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.MainDispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AlarmDeviceSettingsViewModel_Factory implements Factory<AlarmDeviceSettingsViewModel> {
  // Each provider field is read only in get(), so a dependency is resolved when a view model is
  // built.
  public final Provider<CoroutineDispatcher> dispatcher;

  public final Provider<AlarmRepository> alarmRepository;

  public final Provider<DeviceResourceRepository> deviceResourceRepository;

  public final Provider<GuestListRepository> guestListRepository;

  public final Provider<AccessControlRepository> accessControlRepository;

  public AlarmDeviceSettingsViewModel_Factory(Provider<CoroutineDispatcher> dispatcher,
      Provider<AlarmRepository> alarmRepository,
      Provider<DeviceResourceRepository> deviceResourceRepository,
      Provider<GuestListRepository> guestListRepository,
      Provider<AccessControlRepository> accessControlRepository) {
    this.dispatcher = dispatcher;
    this.alarmRepository = alarmRepository;
    this.deviceResourceRepository = deviceResourceRepository;
    this.guestListRepository = guestListRepository;
    this.accessControlRepository = accessControlRepository;
  }

  @Override
  public AlarmDeviceSettingsViewModel get() {
    // The order here must match the view model constructor: dispatcher first, then the alarm,
    // device resource, guest list and access control repositories.
    return newInstance(dispatcher.get(), alarmRepository.get(), deviceResourceRepository.get(), guestListRepository.get(), accessControlRepository.get());
  }

  // Static equivalent of the constructor; no provider is resolved until get() is called.
  public static AlarmDeviceSettingsViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcher, Provider<AlarmRepository> alarmRepository,
      Provider<DeviceResourceRepository> deviceResourceRepository,
      Provider<GuestListRepository> guestListRepository,
      Provider<AccessControlRepository> accessControlRepository) {
    return new AlarmDeviceSettingsViewModel_Factory(dispatcher, alarmRepository, deviceResourceRepository, guestListRepository, accessControlRepository);
  }

  // Builds the view model directly from resolved dependencies; get() delegates here so both paths
  // share one construction step.
  public static AlarmDeviceSettingsViewModel newInstance(CoroutineDispatcher dispatcher,
      AlarmRepository alarmRepository, DeviceResourceRepository deviceResourceRepository,
      GuestListRepository guestListRepository, AccessControlRepository accessControlRepository) {
    return new AlarmDeviceSettingsViewModel(dispatcher, alarmRepository, deviceResourceRepository, guestListRepository, accessControlRepository);
  }
}
