/*
 * Supplies LockCapabilitiesRepository from a single provider of the API client wrapper. create()
 * wraps that provider, and get() reads it and calls
 * RepositoryModule.provideLockCapabilitiesRepository. The result must not be null. The Singleton
 * scope metadata leaves caching to the component, because this factory builds a new repository on
 * every get().
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideLockCapabilitiesRepositoryFactory implements Factory<LockCapabilitiesRepository> {
  // The wrapper is resolved through this provider on each get(), not when the factory is
  // constructed.
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvideLockCapabilitiesRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public LockCapabilitiesRepository get() {
    return provideLockCapabilitiesRepository(wrapperProvider.get());
  }

  public static RepositoryModule_ProvideLockCapabilitiesRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvideLockCapabilitiesRepositoryFactory(wrapperProvider);
  }

  // Static form for a wrapper that is already resolved. A null module result throws
  // NullPointerException.
  public static LockCapabilitiesRepository provideLockCapabilitiesRepository(
      BrabeFenAPIClientWrapper wrapper) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideLockCapabilitiesRepository(wrapper));
  }
}
