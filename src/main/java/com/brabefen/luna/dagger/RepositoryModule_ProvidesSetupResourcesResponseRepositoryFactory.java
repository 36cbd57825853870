/*
 * Yields a SetupResourcesRepository by pulling a BrabeFenAPIClientWrapper from its provider and
 * passing it to RepositoryModule.providesSetupResourcesResponseRepository. Construction goes
 * through the static helper, so get() and direct callers share one null check.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.capabilities.SetupResourcesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesSetupResourcesResponseRepositoryFactory implements Factory<SetupResourcesRepository> {
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvidesSetupResourcesResponseRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public SetupResourcesRepository get() {
    // The wrapper is resolved at call time rather than at construction, and resolved again on
    // every call.
    return providesSetupResourcesResponseRepository(wrapperProvider.get());
  }

  public static RepositoryModule_ProvidesSetupResourcesResponseRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvidesSetupResourcesResponseRepositoryFactory(wrapperProvider);
  }

  public static SetupResourcesRepository providesSetupResourcesResponseRepository(
      BrabeFenAPIClientWrapper wrapper) {
    // NullPointerException is thrown here if the module method returns null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesSetupResourcesResponseRepository(wrapper));
  }
}
