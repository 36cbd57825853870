/*
 * Builds DoorPositionSensorSettingsViewModel objects from three injected dependencies plus a
 * sensor id known only at runtime. The constructor stores the providers. Each get call asks every
 * provider for a value and passes those values, with the id, to newInstance, which calls the view
 * model constructor. The qualifier metadata records that the IODispatcher qualifier appears among
 * the injected dependencies.
 */
package com.brabefen.luna.doorpositionsensors.settings.viewmodel;

import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorCapabilitiesRepository;
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorSettingsRepository;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DoorPositionSensorSettingsViewModel_Factory {
  // Source of the dispatcher handed to each new view model. Whether successive get calls share one
  // dispatcher depends on the binding behind this provider, not on this class.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DoorPositionSensorSettingsRepository> settingsRepositoryProvider;

  public final Provider<DoorPositionSensorCapabilitiesRepository> capabilitiesRepositoryProvider;

  public DoorPositionSensorSettingsViewModel_Factory(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DoorPositionSensorSettingsRepository> settingsRepositoryProvider,
      Provider<DoorPositionSensorCapabilitiesRepository> capabilitiesRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.capabilitiesRepositoryProvider = capabilitiesRepositoryProvider;
  }

  // The providers are read on every call, in the order dispatcher, settings repository,
  // capabilities repository. The id is passed through unchanged, so a null or empty id reaches the
  // view model constructor as given.
  public DoorPositionSensorSettingsViewModel get(String dpsId) {
    return newInstance(dispatcherProvider.get(), settingsRepositoryProvider.get(), capabilitiesRepositoryProvider.get(), dpsId);
  }

  public static DoorPositionSensorSettingsViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DoorPositionSensorSettingsRepository> settingsRepositoryProvider,
      Provider<DoorPositionSensorCapabilitiesRepository> capabilitiesRepositoryProvider) {
    return new DoorPositionSensorSettingsViewModel_Factory(dispatcherProvider, settingsRepositoryProvider, capabilitiesRepositoryProvider);
  }

  // The argument order must match the view model constructor: the three dependencies first, the id
  // last.
  public static DoorPositionSensorSettingsViewModel newInstance(
      CoroutineDispatcher dispatcher, DoorPositionSensorSettingsRepository settingsRepository,
      DoorPositionSensorCapabilitiesRepository capabilitiesRepository, String dpsId) {
    return new DoorPositionSensorSettingsViewModel(dispatcher, settingsRepository, capabilitiesRepository, dpsId);
  }
}
