/*
 * Creates WADeviceLocationViewModel from three injected dependencies plus four values known only
 * when it is called. This class does not implement Factory, because get() takes arguments. The
 * providers are resolved again on every call, and the caller's IDs and device type are appended
 * after them.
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
public final class WADeviceLocationViewModel_Factory {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider;

  /**
   * Supplies the system repository, whose own construction is handled by
   * WindowActuatorSystemRepository_Factory.
   */
  public final Provider<WindowActuatorSystemRepository> systemRepositoryProvider;

  public WADeviceLocationViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider,
      Provider<WindowActuatorSystemRepository> systemRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.systemRepositoryProvider = systemRepositoryProvider;
  }

  public WADeviceLocationViewModel get(String houseId, String systemId, String deviceId,
      AAEDeviceType deviceType) {
    // Each call returns a new ViewModel; the injected values come first and the four runtime
    // values follow.
    return newInstance(dispatcherProvider.get(), settingsRepositoryProvider.get(), systemRepositoryProvider.get(), houseId, systemId, deviceId, deviceType);
  }

  public static WADeviceLocationViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider,
      Provider<WindowActuatorSystemRepository> systemRepositoryProvider) {
    return new WADeviceLocationViewModel_Factory(dispatcherProvider, settingsRepositoryProvider, systemRepositoryProvider);
  }

  /**
   * The argument order is dispatcher, settings repository, system repository, houseId, systemId,
   * deviceId, deviceType, which must match the ViewModel constructor; the three String IDs share a
   * type, so swapping them would not fail to compile.
   */
  public static WADeviceLocationViewModel newInstance(CoroutineDispatcher dispatcher,
      WindowActuatorSettingsRepository settingsRepository,
      WindowActuatorSystemRepository systemRepository, String houseId, String systemId,
      String deviceId, AAEDeviceType deviceType) {
    return new WADeviceLocationViewModel(dispatcher, settingsRepository, systemRepository, houseId, systemId, deviceId, deviceType);
  }
}
