/*
 * Builds WANetworkAndFirmwareSettingsViewModel from a WindowActuatorSettingsRepository, a
 * WindowActuatorOtaRepository and an IO dispatcher. It takes no runtime arguments, so it
 * implements Factory directly. Providers are stored at construction and resolved only in get,
 * which delegates to newInstance. The qualifier metadata records that the dispatcher comes from
 * the IODispatcher-qualified binding.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

import com.brabefen.luna.windowactuators.repository.WindowActuatorOtaRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class WANetworkAndFirmwareSettingsViewModel_Factory implements Factory<WANetworkAndFirmwareSettingsViewModel> {
  public final Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider;

  public final Provider<WindowActuatorOtaRepository> otaRepositoryProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public WANetworkAndFirmwareSettingsViewModel_Factory(
      Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider,
      Provider<WindowActuatorOtaRepository> otaRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.otaRepositoryProvider = otaRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Every call resolves all three providers in constructor order and returns a new view model. Any
   * exception thrown by a provider propagates out of get.
   */
  @Override
  public WANetworkAndFirmwareSettingsViewModel get() {
    return newInstance(settingsRepositoryProvider.get(), otaRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static WANetworkAndFirmwareSettingsViewModel_Factory create(
      Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider,
      Provider<WindowActuatorOtaRepository> otaRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new WANetworkAndFirmwareSettingsViewModel_Factory(settingsRepositoryProvider, otaRepositoryProvider, ioDispatcherProvider);
  }

  /**
   * Direct construction path taking resolved values. Its parameter order must stay in step with
   * the view-model constructor.
   */
  public static WANetworkAndFirmwareSettingsViewModel newInstance(
      WindowActuatorSettingsRepository settingsRepository, WindowActuatorOtaRepository otaRepository,
      CoroutineDispatcher ioDispatcher) {
    return new WANetworkAndFirmwareSettingsViewModel(settingsRepository, otaRepository, ioDispatcher);
  }
}
