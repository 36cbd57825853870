/*
 * Dagger factory that builds a SchedulesRepository around a BrabeFenAPIClientWrapper. get() asks
 * the stored provider for a wrapper and passes it to newInstance(), which calls the constructor,
 * so each get() returns a new repository. create() and newInstance() are the static entry points
 * for obtaining the factory or building a repository directly.
 */
package com.brabefen.luna.alarms_cameras_common.schedules;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SchedulesRepository_Factory implements Factory<SchedulesRepository> {
  public final Provider<BrabeFenAPIClientWrapper> clientWrapperProvider;

  public SchedulesRepository_Factory(Provider<BrabeFenAPIClientWrapper> clientWrapperProvider) {
    this.clientWrapperProvider = clientWrapperProvider;
  }

  @Override
  public SchedulesRepository get() {
    // The provider is queried on every call, so whether repositories share one wrapper depends on
    // how that provider is scoped.
    return newInstance(clientWrapperProvider.get());
  }

  public static SchedulesRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider) {
    return new SchedulesRepository_Factory(clientWrapperProvider);
  }

  public static SchedulesRepository newInstance(BrabeFenAPIClientWrapper clientWrapper) {
    return new SchedulesRepository(clientWrapper);
  }
}
