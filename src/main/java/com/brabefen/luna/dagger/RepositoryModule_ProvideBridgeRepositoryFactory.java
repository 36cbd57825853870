/*
 * Supplies BridgeRepository to the injection graph from two providers: the API client wrapper and
 * the BridgeCapabilitiesRepository. get() resolves the wrapper first and then the capabilities
 * repository, and passes both to RepositoryModule.provideBridgeRepository. A null result is
 * rejected. The Singleton scope metadata leaves caching to the component, since this factory keeps
 * only its providers.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository;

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
public final class RepositoryModule_ProvideBridgeRepositoryFactory implements Factory<BridgeRepository> {
  // These are held as providers, not values, so neither dependency is resolved until get() runs.
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public final Provider<BridgeCapabilitiesRepository> repositoryProvider;

  public RepositoryModule_ProvideBridgeRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider,
      Provider<BridgeCapabilitiesRepository> repositoryProvider) {
    this.wrapperProvider = wrapperProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BridgeRepository get() {
    // Each call resolves both providers and builds a new repository.
    return provideBridgeRepository(wrapperProvider.get(), repositoryProvider.get());
  }

  public static RepositoryModule_ProvideBridgeRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider,
      Provider<BridgeCapabilitiesRepository> repositoryProvider) {
    return new RepositoryModule_ProvideBridgeRepositoryFactory(wrapperProvider, repositoryProvider);
  }

  // Static form of the binding for callers that already hold both values. A null from the module
  // method throws instead of reaching dependents.
  public static BridgeRepository provideBridgeRepository(BrabeFenAPIClientWrapper wrapper,
      BridgeCapabilitiesRepository repository) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideBridgeRepository(wrapper, repository));
  }
}
