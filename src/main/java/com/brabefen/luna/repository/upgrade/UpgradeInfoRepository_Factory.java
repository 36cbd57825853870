/*
 * Constructs UpgradeInfoRepository instances on Dagger's behalf from one API client provider. get
 * reads the provider and hands the client to newInstance, which calls the constructor, so each
 * request produces a new repository.
 */
package com.brabefen.luna.repository.upgrade;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UpgradeInfoRepository_Factory implements Factory<UpgradeInfoRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientProvider;

  public UpgradeInfoRepository_Factory(Provider<BrabeFenAPIClientWrapper> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public UpgradeInfoRepository get() {
    return newInstance(apiClientProvider.get());
  }

  public static UpgradeInfoRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientProvider) {
    // Wraps a provider without reading it. The client is fetched only later, when get runs.
    return new UpgradeInfoRepository_Factory(apiClientProvider);
  }

  public static UpgradeInfoRepository newInstance(BrabeFenAPIClientWrapper apiClient) {
    return new UpgradeInfoRepository(apiClient);
  }
}
