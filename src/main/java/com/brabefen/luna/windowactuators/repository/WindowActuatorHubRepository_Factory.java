/*
 * Builds WindowActuatorHubRepository from the hub DAO and the API client wrapper, each read again
 * from its provider on every get.
 */
package com.brabefen.luna.windowactuators.repository;

import com.brabefen.luna.database.windowactuator.WindowActuatorHubDao;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WindowActuatorHubRepository_Factory implements Factory<WindowActuatorHubRepository> {
  public final Provider<WindowActuatorHubDao> daoProvider;

  public final Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider;

  public WindowActuatorHubRepository_Factory(Provider<WindowActuatorHubDao> daoProvider,
      Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider) {
    this.daoProvider = daoProvider;
    this.brabeFenAPIClientWrapperProvider = brabeFenAPIClientWrapperProvider;
  }

  /**
   * Each call constructs a separate repository, so two gets on this factory share one only if a
   * scoped wrapper caches the result.
   */
  @Override
  public WindowActuatorHubRepository get() {
    return newInstance(daoProvider.get(), brabeFenAPIClientWrapperProvider.get());
  }

  public static WindowActuatorHubRepository_Factory create(Provider<WindowActuatorHubDao> daoProvider,
      Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider) {
    return new WindowActuatorHubRepository_Factory(daoProvider, brabeFenAPIClientWrapperProvider);
  }

  /**
   * Passes the DAO and then the client in the constructor's order, for callers that already hold
   * both dependencies.
   */
  public static WindowActuatorHubRepository newInstance(WindowActuatorHubDao dao, BrabeFenAPIClientWrapper brabeFenAPIClientWrapper) {
    return new WindowActuatorHubRepository(dao, brabeFenAPIClientWrapper);
  }
}
