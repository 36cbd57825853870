/*
 * Supplies GeoFenceRepository instances for dependency injection: create wraps a GeoFenceDao
 * provider, and each get takes a DAO from it and passes it to newInstance.
 */
package com.brabefen.luna.alarms_cameras_common.geofence;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GeoFenceRepository_Factory implements Factory<GeoFenceRepository> {
  public final Provider<GeoFenceDao> daoProvider;

  public GeoFenceRepository_Factory(Provider<GeoFenceDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public GeoFenceRepository get() {
    // Builds a new repository on each call; whether the DAO is shared depends on the provider
    // passed to create.
    return newInstance(daoProvider.get());
  }

  public static GeoFenceRepository_Factory create(Provider<GeoFenceDao> daoProvider) {
    return new GeoFenceRepository_Factory(daoProvider);
  }

  public static GeoFenceRepository newInstance(GeoFenceDao dao) {
    return new GeoFenceRepository(dao);
  }
}
