/*
 * Builds WAHubSettingsViewModel from four injected dependencies and no runtime values, so unlike
 * the assisted factories in this package it implements Factory directly. The constructor only
 * stores providers. get resolves each one and passes the results to newInstance, which calls the
 * view-model constructor. The qualifier metadata records that the dispatcher is the
 * IODispatcher-qualified binding.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class WAHubSettingsViewModel_Factory implements Factory<WAHubSettingsViewModel> {
  public final Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider;

  public final Provider<WindowActuatorSystemRepository> systemRepositoryProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public WAHubSettingsViewModel_Factory(
      Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider,
      Provider<WindowActuatorSystemRepository> systemRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.systemRepositoryProvider = systemRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  /**
   * Every call resolves all four providers and returns a newly constructed view model, so two
   * calls never return the same view-model object.
   */
  @Override
  public WAHubSettingsViewModel get() {
    return newInstance(settingsRepositoryProvider.get(), systemRepositoryProvider.get(), ioDispatcherProvider.get(), brandedUrlCreatorProvider.get());
  }

  public static WAHubSettingsViewModel_Factory create(
      Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider,
      Provider<WindowActuatorSystemRepository> systemRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new WAHubSettingsViewModel_Factory(settingsRepositoryProvider, systemRepositoryProvider, ioDispatcherProvider, brandedUrlCreatorProvider);
  }

  /**
   * Takes already-resolved dependencies, so the view model can be built without providers. Its
   * parameter order must match the view-model constructor.
   */
  public static WAHubSettingsViewModel newInstance(
      WindowActuatorSettingsRepository settingsRepository,
      WindowActuatorSystemRepository systemRepository, CoroutineDispatcher ioDispatcher,
      BrandedUrlCreator brandedUrlCreator) {
    return new WAHubSettingsViewModel(settingsRepository, systemRepository, ioDispatcher, brandedUrlCreator);
  }
}
