/*
 * Produces SetupResourcesRepository objects for Dagger. The API client is their single dependency
 * and is fetched from its provider on each get, so every call returns a separate repository.
 */
package com.brabefen.luna.repository.capabilities;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SetupResourcesRepository_Factory implements Factory<SetupResourcesRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientProvider;

  public SetupResourcesRepository_Factory(Provider<BrabeFenAPIClientWrapper> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public SetupResourcesRepository get() {
    // No instance is cached here. Whether repositories share one API client depends on how the
    // client's provider is bound.
    return newInstance(apiClientProvider.get());
  }

  public static SetupResourcesRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientProvider) {
    return new SetupResourcesRepository_Factory(apiClientProvider);
  }

  public static SetupResourcesRepository newInstance(BrabeFenAPIClientWrapper apiClient) {
    return new SetupResourcesRepository(apiClient);
  }
}
