/*
 * Supplies a GeoFenceDao read from the separate GeoFenceDatabase, unlike the alarm DAOs, which
 * come from AlarmDatabase. get() resolves the database through its provider on every call and
 * passes it to AlarmModule.provideGeoFenceDao. If that method returns null, the check in
 * provideGeoFenceDao turns the result into a NullPointerException.
 */
package com.brabefen.luna.alarms.di;

import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceDao;
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AlarmModule_ProvideGeoFenceDaoFactory implements Factory<GeoFenceDao> {
  public final Provider<GeoFenceDatabase> databaseProvider;

  public AlarmModule_ProvideGeoFenceDaoFactory(Provider<GeoFenceDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public GeoFenceDao get() {
    return provideGeoFenceDao(databaseProvider.get());
  }

  public static AlarmModule_ProvideGeoFenceDaoFactory create(
      Provider<GeoFenceDatabase> databaseProvider) {
    return new AlarmModule_ProvideGeoFenceDaoFactory(databaseProvider);
  }

  public static GeoFenceDao provideGeoFenceDao(GeoFenceDatabase database) {
    return Preconditions.checkNotNullFromProvides(AlarmModule.provideGeoFenceDao(database));
  }
}
