/*
 * Produces DeviceAccessRepository instances for injection from one BrabeFenAPIClientWrapper
 * provider. get() fetches the wrapper and delegates to newInstance, which calls the constructor.
 * The factory keeps no reference to what it returns, so each call gives a new repository. Its
 * metadata records no scope or qualifier.
 */
package com.brabefen.luna.repository;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeviceAccessRepository_Factory implements Factory<DeviceAccessRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public DeviceAccessRepository_Factory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public DeviceAccessRepository get() {
    return newInstance(apiClientWrapperProvider.get());
  }

  public static DeviceAccessRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new DeviceAccessRepository_Factory(apiClientWrapperProvider);
  }

  public static DeviceAccessRepository newInstance(BrabeFenAPIClientWrapper apiClientWrapper) {
    return new DeviceAccessRepository(apiClientWrapper);
  }
}
