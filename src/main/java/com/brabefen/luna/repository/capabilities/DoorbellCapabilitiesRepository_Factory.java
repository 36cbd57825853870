/*
 * Creates DoorbellCapabilitiesRepository objects for Dagger from a doorbell DAO and an API client,
 * each taken from its provider at the moment get runs. No scope is recorded, so every request
 * produces a new repository.
 */
package com.brabefen.luna.repository.capabilities;

import com.brabefen.luna.database.devices.deviceCapabilities.doorbell.DoorbellCapabilitiesDao;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DoorbellCapabilitiesRepository_Factory implements Factory<DoorbellCapabilitiesRepository> {
  public final Provider<DoorbellCapabilitiesDao> daoProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientProvider;

  public DoorbellCapabilitiesRepository_Factory(Provider<DoorbellCapabilitiesDao> daoProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientProvider) {
    this.daoProvider = daoProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public DoorbellCapabilitiesRepository get() {
    // Both providers are asked once per call, DAO first, and their results go straight to
    // newInstance.
    return newInstance(daoProvider.get(), apiClientProvider.get());
  }

  /**
   * Wraps the two providers without reading them. The DAO and client are fetched only later, when
   * get runs.
   */
  public static DoorbellCapabilitiesRepository_Factory create(
      Provider<DoorbellCapabilitiesDao> daoProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientProvider) {
    return new DoorbellCapabilitiesRepository_Factory(daoProvider, apiClientProvider);
  }

  public static DoorbellCapabilitiesRepository newInstance(DoorbellCapabilitiesDao dao,
      BrabeFenAPIClientWrapper apiClient) {
    return new DoorbellCapabilitiesRepository(dao, apiClient);
  }
}
