/*
 * Builds WARemoteSettingsViewModel instances for dependency injection. The three providers are
 * stored once. Each get call pulls a repository, a coroutine dispatcher and a URL creator from
 * them and passes all three to the view model constructor. The dispatcher dependency carries the
 * IODispatcher qualifier named in the QualifierMetadata annotation.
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

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WARemoteSettingsViewModel_Factory implements Factory<WARemoteSettingsViewModel> {
  // The providers are kept, not their values, so each get reads them again. Whether those reads
  // return shared objects depends on how each provider is scoped.
  public final Provider<WindowActuatorSettingsRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public WARemoteSettingsViewModel_Factory(
      Provider<WindowActuatorSettingsRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  @Override
  public WARemoteSettingsViewModel get() {
    // The argument order matches the constructor: repository, dispatcher, then URL creator.
    // Nothing is cached here, so every get call returns a new view model.
    return newInstance(repositoryProvider.get(), dispatcherProvider.get(), brandedUrlCreatorProvider.get());
  }

  public static WARemoteSettingsViewModel_Factory create(
      Provider<WindowActuatorSettingsRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new WARemoteSettingsViewModel_Factory(repositoryProvider, dispatcherProvider, brandedUrlCreatorProvider);
  }

  public static WARemoteSettingsViewModel newInstance(
      WindowActuatorSettingsRepository repository, CoroutineDispatcher dispatcher,
      BrandedUrlCreator brandedUrlCreator) {
    return new WARemoteSettingsViewModel(repository, dispatcher, brandedUrlCreator);
  }
}
