/*
 * Supplies DualLockRepository instances. Each get() call resolves a BrabeFenAPIClientWrapper and
 * passes it to RepositoryModule.providesDualLockRepository through the static helper, which throws
 * NullPointerException on a null result.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.ui.settings.dualLock.repository.DualLockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Singleton is recorded only as metadata. This factory holds a provider, not an instance, so every
 * get() call reaches the module again.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesDualLockRepositoryFactory implements Factory<DualLockRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public RepositoryModule_ProvidesDualLockRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public DualLockRepository get() {
    return providesDualLockRepository(apiClientWrapperProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the wrapper provider.
   */
  public static RepositoryModule_ProvidesDualLockRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new RepositoryModule_ProvidesDualLockRepositoryFactory(apiClientWrapperProvider);
  }

  public static DualLockRepository providesDualLockRepository(
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesDualLockRepository(apiClientWrapper));
  }
}
