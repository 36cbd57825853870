/*
 * Builds WindowActuatorRemoteRepository instances from providers of the remote-device DAO and the
 * API client wrapper. The providers are kept as given and are queried only inside get(), once each
 * per call, and every call constructs a fresh repository. create() and newInstance() offer the
 * same two steps as static calls.
 */
package com.brabefen.luna.windowactuators.repository;

import com.brabefen.luna.database.windowactuator.WindowActuatorRemoteDao;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WindowActuatorRemoteRepository_Factory implements Factory<WindowActuatorRemoteRepository> {
  public final Provider<WindowActuatorRemoteDao> windowActuatorRemoteDaoProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientProvider;

  public WindowActuatorRemoteRepository_Factory(Provider<WindowActuatorRemoteDao> windowActuatorRemoteDaoProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientProvider) {
    this.windowActuatorRemoteDaoProvider = windowActuatorRemoteDaoProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public WindowActuatorRemoteRepository get() {
    return newInstance(windowActuatorRemoteDaoProvider.get(), apiClientProvider.get());
  }

  public static WindowActuatorRemoteRepository_Factory create(Provider<WindowActuatorRemoteDao> windowActuatorRemoteDaoProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientProvider) {
    return new WindowActuatorRemoteRepository_Factory(windowActuatorRemoteDaoProvider, apiClientProvider);
  }

  /**
   * Arguments go to the constructor in its declared order, DAO first and client second; the two
   * types differ, so swapping them would not compile.
   */
  public static WindowActuatorRemoteRepository newInstance(WindowActuatorRemoteDao windowActuatorRemoteDao, BrabeFenAPIClientWrapper apiClient) {
    return new WindowActuatorRemoteRepository(windowActuatorRemoteDao, apiClient);
  }
}
