/*
 * Supplies BridgeCapabilitiesRepository objects to Dagger by pulling a DAO and an API client from
 * their providers and passing them to the constructor. Each get builds a new repository, because
 * the empty scope metadata means no instance is kept.
 */
package com.brabefen.luna.repository.capabilities;

import com.brabefen.luna.database.devices.deviceCapabilities.BridgeCapabilitiesDao;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BridgeCapabilitiesRepository_Factory implements Factory<BridgeCapabilitiesRepository> {
  public final Provider<BridgeCapabilitiesDao> daoProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientProvider;

  public BridgeCapabilitiesRepository_Factory(Provider<BridgeCapabilitiesDao> daoProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientProvider) {
    this.daoProvider = daoProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public BridgeCapabilitiesRepository get() {
    // The DAO provider is read before the API client provider, matching the constructor's
    // parameter order.
    return newInstance(daoProvider.get(), apiClientProvider.get());
  }

  public static BridgeCapabilitiesRepository_Factory create(Provider<BridgeCapabilitiesDao> daoProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientProvider) {
    return new BridgeCapabilitiesRepository_Factory(daoProvider, apiClientProvider);
  }

  /**
   * Shared construction step used by get. A caller holding both dependencies can call it directly.
   */
  public static BridgeCapabilitiesRepository newInstance(BridgeCapabilitiesDao dao,
      BrabeFenAPIClientWrapper apiClient) {
    return new BridgeCapabilitiesRepository(dao, apiClient);
  }
}
