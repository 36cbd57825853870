/*
 * Supplies BridgeSettingRepository instances by combining a BridgeRepository with an API client
 * wrapper. Each get() call resolves both, the bridge repository first, and forwards them to
 * RepositoryModule.providesBridgeSettingRepository, whose result is checked for null.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.settings.bridgeV2.repo.BridgeSettingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope is recorded as metadata. get() has no cache of its own and calls the module
 * method again each time.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesBridgeSettingRepositoryFactory implements Factory<BridgeSettingRepository> {
  /**
   * Kept as a Provider rather than a resolved object, so the BridgeRepository is requested only
   * when get() runs. Constructing this factory resolves nothing.
   */
  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public RepositoryModule_ProvidesBridgeSettingRepositoryFactory(
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public BridgeSettingRepository get() {
    return providesBridgeSettingRepository(bridgeRepositoryProvider.get(), apiClientWrapperProvider.get());
  }

  public static RepositoryModule_ProvidesBridgeSettingRepositoryFactory create(
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new RepositoryModule_ProvidesBridgeSettingRepositoryFactory(bridgeRepositoryProvider, apiClientWrapperProvider);
  }

  /**
   * Static path for callers that already hold both dependencies. The null check still applies.
   */
  public static BridgeSettingRepository providesBridgeSettingRepository(
      BridgeRepository bridgeRepository, BrabeFenAPIClientWrapper apiClientWrapper) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesBridgeSettingRepository(bridgeRepository, apiClientWrapper));
  }
}
