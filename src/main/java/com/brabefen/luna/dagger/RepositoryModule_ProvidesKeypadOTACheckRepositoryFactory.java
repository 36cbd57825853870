/*
 * Produces a KeypadOTACheckRepository for injection by resolving a BrabeFenAPIClientWrapper and
 * passing it to RepositoryModule.providesKeypadOTACheckRepository. The result is checked for null
 * before it is returned.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.KeypadOTACheckRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesKeypadOTACheckRepositoryFactory implements Factory<KeypadOTACheckRepository> {
  /**
   * Held as a provider rather than an instance, so the wrapper is looked up only when get() runs,
   * not when the factory is constructed.
   */
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvidesKeypadOTACheckRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public KeypadOTACheckRepository get() {
    return providesKeypadOTACheckRepository(wrapperProvider.get());
  }

  public static RepositoryModule_ProvidesKeypadOTACheckRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvidesKeypadOTACheckRepositoryFactory(wrapperProvider);
  }

  public static KeypadOTACheckRepository providesKeypadOTACheckRepository(
      BrabeFenAPIClientWrapper wrapper) {
    // A null from the module method raises NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesKeypadOTACheckRepository(wrapper));
  }
}
