/*
 * Builds BridgeSettingRepository instances for Dagger. get() pulls a BridgeRepository and a
 * BrabeFenAPIClientWrapper from the two stored providers and hands them to newInstance, which
 * calls the repository's constructor. create only wraps the providers, and newInstance lets a
 * caller that already holds both dependencies skip the providers.
 */
package com.brabefen.luna.settings.bridgeV2.repo;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.bridge.BridgeRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BridgeSettingRepository_Factory implements Factory<BridgeSettingRepository> {
  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public BridgeSettingRepository_Factory(Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public BridgeSettingRepository get() {
    // Both providers are asked again on each call, and this factory caches nothing, so how those
    // providers are scoped decides whether repositories share their dependencies.
    return newInstance(bridgeRepositoryProvider.get(), apiClientWrapperProvider.get());
  }

  public static BridgeSettingRepository_Factory create(
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new BridgeSettingRepository_Factory(bridgeRepositoryProvider, apiClientWrapperProvider);
  }

  public static BridgeSettingRepository newInstance(BridgeRepository bridgeRepository,
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return new BridgeSettingRepository(bridgeRepository, apiClientWrapper);
  }
}
