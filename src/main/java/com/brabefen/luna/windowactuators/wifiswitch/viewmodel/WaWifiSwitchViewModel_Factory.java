/*
 * Builds WaWifiSwitchViewModel instances by combining caller-supplied strings with injected
 * dependencies. The constructor only stores seven providers. get() resolves each provider at call
 * time and passes the values, together with the three strings, to newInstance(), which calls the
 * view-model constructor. WaWifiSwitchViewModelFactory_Impl is the caller that feeds the strings
 * in from its own create().
 */
package com.brabefen.luna.windowactuators.wifiswitch.viewmodel;

import android.app.Application;

import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubCapabilitiesRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository;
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
public final class WaWifiSwitchViewModel_Factory {
  /**
   * Supplies the Application passed first to the view model.
   */
  public final Provider<Application> applicationProvider;

  /**
   * Dispatcher qualified as IODispatcher; it is passed second, ahead of the three strings.
   */
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider;

  public final Provider<WindowActuatorHubCapabilitiesRepository> windowActuatorHubCapabilitiesRepositoryProvider;

  public final Provider<WindowActuatorSettingsRepository> windowActuatorSettingsRepositoryProvider;

  public final Provider<WindowActuatorHubRepository> windowActuatorHubRepositoryProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs.
   */
  public WaWifiSwitchViewModel_Factory(Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<WindowActuatorHubCapabilitiesRepository> windowActuatorHubCapabilitiesRepositoryProvider,
      Provider<WindowActuatorSettingsRepository> windowActuatorSettingsRepositoryProvider,
      Provider<WindowActuatorHubRepository> windowActuatorHubRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.windowActuatorSystemRepositoryProvider = windowActuatorSystemRepositoryProvider;
    this.windowActuatorHubCapabilitiesRepositoryProvider = windowActuatorHubCapabilitiesRepositoryProvider;
    this.windowActuatorSettingsRepositoryProvider = windowActuatorSettingsRepositoryProvider;
    this.windowActuatorHubRepositoryProvider = windowActuatorHubRepositoryProvider;
  }

  /**
   * Every call asks each provider for a value afresh. Whether that gives a new object or a shared
   * one depends on each provider's scope. The strings are passed through untouched, including null
   * or empty values.
   */
  public WaWifiSwitchViewModel get(String componentId, String compositekeyid, String bssid) {
    return newInstance(applicationProvider.get(), ioDispatcherProvider.get(), componentId, compositekeyid, bssid, deviceResourceRepositoryProvider.get(), windowActuatorSystemRepositoryProvider.get(), windowActuatorHubCapabilitiesRepositoryProvider.get(), windowActuatorSettingsRepositoryProvider.get(), windowActuatorHubRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same seven providers in the same order.
   */
  public static WaWifiSwitchViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<WindowActuatorHubCapabilitiesRepository> windowActuatorHubCapabilitiesRepositoryProvider,
      Provider<WindowActuatorSettingsRepository> windowActuatorSettingsRepositoryProvider,
      Provider<WindowActuatorHubRepository> windowActuatorHubRepositoryProvider) {
    return new WaWifiSwitchViewModel_Factory(applicationProvider, ioDispatcherProvider, deviceResourceRepositoryProvider, windowActuatorSystemRepositoryProvider, windowActuatorHubCapabilitiesRepositoryProvider, windowActuatorSettingsRepositoryProvider, windowActuatorHubRepositoryProvider);
  }

  /**
   * Parameter order is fixed: Application, dispatcher, componentId, compositekeyid, bssid, then
   * the device-resource, system, hub-capabilities, settings and hub repositories. get() relies on
   * exactly this sequence.
   */
  public static WaWifiSwitchViewModel newInstance(Application application,
      CoroutineDispatcher ioDispatcher, String componentId, String compositekeyid, String bssid,
      DeviceResourceRepository deviceResourceRepository,
      WindowActuatorSystemRepository windowActuatorSystemRepository,
      WindowActuatorHubCapabilitiesRepository windowActuatorHubCapabilitiesRepository,
      WindowActuatorSettingsRepository windowActuatorSettingsRepository,
      WindowActuatorHubRepository windowActuatorHubRepository) {
    return new WaWifiSwitchViewModel(application, ioDispatcher, componentId, compositekeyid, bssid, deviceResourceRepository, windowActuatorSystemRepository, windowActuatorHubCapabilitiesRepository, windowActuatorSettingsRepository, windowActuatorHubRepository);
  }
}
