/*
 * Dagger factory that builds WAActuatorSettingsViewModel from a settings repository, a coroutine
 * dispatcher and a BrandedUrlCreator. The providers are stored at construction, and get() resolves
 * each of them on every call.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The dispatcher parameter carries the IODispatcher qualifier, so the dispatcherProvider must come
 * from that qualified binding rather than from an unqualified dispatcher.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class WAActuatorSettingsViewModel_Factory implements Factory<WAActuatorSettingsViewModel> {
  public final Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public WAActuatorSettingsViewModel_Factory(
      Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  @Override
  public WAActuatorSettingsViewModel get() {
    // Resolves all three providers on every call and returns a new ViewModel each time; it does no
    // caching.
    return newInstance(settingsRepositoryProvider.get(), dispatcherProvider.get(), brandedUrlCreatorProvider.get());
  }

  public static WAActuatorSettingsViewModel_Factory create(
      Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new WAActuatorSettingsViewModel_Factory(settingsRepositoryProvider, dispatcherProvider, brandedUrlCreatorProvider);
  }

  /**
   * Direct construction path; the argument order (repository, dispatcher, url creator) must match
   * the ViewModel constructor.
   */
  public static WAActuatorSettingsViewModel newInstance(
      WindowActuatorSettingsRepository settingsRepository, CoroutineDispatcher dispatcher,
      BrandedUrlCreator brandedUrlCreator) {
    return new WAActuatorSettingsViewModel(settingsRepository, dispatcher, brandedUrlCreator);
  }
}
