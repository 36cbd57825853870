/*
 * Builds WACreateCustomLocationViewModel from two injected dependencies plus a houseId supplied
 * when it is called. This class does not implement Factory, because get() needs that extra
 * argument. It is reached through WACreateCustomLocationViewModelFactory_Impl.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class WACreateCustomLocationViewModel_Factory {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider;

  public WACreateCustomLocationViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  /**
   * Each call resolves both providers and creates a new ViewModel for the given houseId.
   */
  public WACreateCustomLocationViewModel get(String houseId) {
    return newInstance(dispatcherProvider.get(), settingsRepositoryProvider.get(), houseId);
  }

  public static WACreateCustomLocationViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider) {
    return new WACreateCustomLocationViewModel_Factory(dispatcherProvider, settingsRepositoryProvider);
  }

  /**
   * Argument order is dispatcher, repository, houseId, matching the ViewModel constructor.
   */
  public static WACreateCustomLocationViewModel newInstance(CoroutineDispatcher dispatcher,
      WindowActuatorSettingsRepository settingsRepository, String houseId) {
    return new WACreateCustomLocationViewModel(dispatcher, settingsRepository, houseId);
  }
}
