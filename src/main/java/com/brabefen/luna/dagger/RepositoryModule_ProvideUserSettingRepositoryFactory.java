/*
 * Supplies UserSettingRepository instances. Each get() call resolves a BrabeFenAPIClientWrapper
 * from its provider and hands it to RepositoryModule.provideUserSettingRepository through the
 * static helper below.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvideUserSettingRepositoryFactory implements Factory<UserSettingRepository> {
  /**
   * The wrapper is resolved inside get(), not at construction, so building the factory never
   * forces the API client wrapper to exist.
   */
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public RepositoryModule_ProvideUserSettingRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public UserSettingRepository get() {
    return provideUserSettingRepository(apiClientWrapperProvider.get());
  }

  public static RepositoryModule_ProvideUserSettingRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new RepositoryModule_ProvideUserSettingRepositoryFactory(apiClientWrapperProvider);
  }

  /**
   * Code that already holds the wrapper can call this directly. The not-null check makes a null
   * from the module fail with NullPointerException.
   */
  public static UserSettingRepository provideUserSettingRepository(
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideUserSettingRepository(apiClientWrapper));
  }
}
