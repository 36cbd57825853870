/*
 * Builds WAEditDeviceNameViewModel instances from three runtime values (system id, device id and
 * device type) plus an IO dispatcher and two repositories. Providers are stored at construction
 * and resolved only when get runs, which forwards to newInstance. Because get takes arguments, the
 * class is used through the WAEditDeviceNameViewModelFactory adapter rather than as a plain
 * Factory.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class WAEditDeviceNameViewModel_Factory {
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider;

  public final Provider<WindowActuatorSystemRepository> systemRepositoryProvider;

  public WAEditDeviceNameViewModel_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider,
      Provider<WindowActuatorSystemRepository> systemRepositoryProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.systemRepositoryProvider = systemRepositoryProvider;
  }

  /**
   * Resolves the dispatcher and both repositories on each call, then appends the three runtime
   * values after them, which is the order the view-model constructor expects. The values are
   * passed through unchecked, so a null device type reaches the view model as it is.
   */
  public WAEditDeviceNameViewModel get(String systemId, String deviceId, AAEDeviceType deviceType) {
    return newInstance(ioDispatcherProvider.get(), settingsRepositoryProvider.get(), systemRepositoryProvider.get(), systemId, deviceId, deviceType);
  }

  public static WAEditDeviceNameViewModel_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider,
      Provider<WindowActuatorSystemRepository> systemRepositoryProvider) {
    return new WAEditDeviceNameViewModel_Factory(ioDispatcherProvider, settingsRepositoryProvider, systemRepositoryProvider);
  }

  /**
   * Direct construction path taking resolved values. Its argument order must stay in step with the
   * view-model constructor.
   */
  public static WAEditDeviceNameViewModel newInstance(CoroutineDispatcher ioDispatcher,
      WindowActuatorSettingsRepository settingsRepository,
      WindowActuatorSystemRepository systemRepository, String systemId, String deviceId,
      AAEDeviceType deviceType) {
    return new WAEditDeviceNameViewModel(ioDispatcher, settingsRepository, systemRepository, systemId, deviceId, deviceType);
  }
}
