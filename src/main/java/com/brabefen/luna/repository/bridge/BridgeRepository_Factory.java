/*
 * Builds BridgeRepository instances for Dagger: the three providers held by the factory are
 * resolved on every get and passed to the constructor in a fixed order, so each call yields a new
 * repository with freshly provided dependencies. No scope or qualifier is recorded, so this
 * factory keeps no instance.
 */
package com.brabefen.luna.repository.bridge;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BridgeRepository_Factory implements Factory<BridgeRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<BridgeCapabilitiesRepository> capabilitiesRepositoryProvider;

  public BridgeRepository_Factory(Provider<BrabeFenAPIClientWrapper> apiClientProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BridgeCapabilitiesRepository> capabilitiesRepositoryProvider) {
    this.apiClientProvider = apiClientProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.capabilitiesRepositoryProvider = capabilitiesRepositoryProvider;
  }

  @Override
  public BridgeRepository get() {
    // Each provider is asked once per call, in the order API client, dispatcher, capabilities
    // repository. Whether those providers hand back shared or new objects depends on their own
    // bindings.
    return newInstance(apiClientProvider.get(), dispatcherProvider.get(), capabilitiesRepositoryProvider.get());
  }

  public static BridgeRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BridgeCapabilitiesRepository> capabilitiesRepositoryProvider) {
    return new BridgeRepository_Factory(apiClientProvider, dispatcherProvider, capabilitiesRepositoryProvider);
  }

  /**
   * Static path that skips the providers and lets a caller that already holds all three
   * dependencies build the repository directly. It only calls the constructor.
   */
  public static BridgeRepository newInstance(BrabeFenAPIClientWrapper apiClient,
      CoroutineDispatcher dispatcher, BridgeCapabilitiesRepository capabilitiesRepository) {
    return new BridgeRepository(apiClient, dispatcher, capabilitiesRepository);
  }
}
