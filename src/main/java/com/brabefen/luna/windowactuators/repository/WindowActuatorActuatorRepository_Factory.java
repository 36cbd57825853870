/*
 * Supplies WindowActuatorActuatorRepository for injection: get builds a new repository from the
 * DAO and the API client wrapper, each read from its provider at that moment. No instance is
 * cached here, so any sharing of one repository comes from whatever wraps this factory, and the
 * empty scope and qualifier metadata record that the binding has neither.
 */
package com.brabefen.luna.windowactuators.repository;

import com.brabefen.luna.database.windowactuator.WindowActuatorActuatorDao;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WindowActuatorActuatorRepository_Factory implements Factory<WindowActuatorActuatorRepository> {
  public final Provider<WindowActuatorActuatorDao> daoProvider;

  public final Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider;

  public WindowActuatorActuatorRepository_Factory(Provider<WindowActuatorActuatorDao> daoProvider,
      Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider) {
    this.daoProvider = daoProvider;
    this.brabeFenAPIClientWrapperProvider = brabeFenAPIClientWrapperProvider;
  }

  @Override
  public WindowActuatorActuatorRepository get() {
    return newInstance(daoProvider.get(), brabeFenAPIClientWrapperProvider.get());
  }

  /**
   * Only stores the two providers; nothing is read from them until get is called.
   */
  public static WindowActuatorActuatorRepository_Factory create(Provider<WindowActuatorActuatorDao> daoProvider,
      Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider) {
    return new WindowActuatorActuatorRepository_Factory(daoProvider, brabeFenAPIClientWrapperProvider);
  }

  /**
   * Calls the constructor with ready values, for callers that already hold both dependencies.
   */
  public static WindowActuatorActuatorRepository newInstance(WindowActuatorActuatorDao dao, BrabeFenAPIClientWrapper brabeFenAPIClientWrapper) {
    return new WindowActuatorActuatorRepository(dao, brabeFenAPIClientWrapper);
  }
}
