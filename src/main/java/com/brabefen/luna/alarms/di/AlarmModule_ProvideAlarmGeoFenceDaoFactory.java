/*
 * Supplies the AlarmGeoFenceDao, read from the same AlarmDatabase that backs the other alarm DAOs
 * rather than from GeoFenceDatabase. get() resolves the database through the provider each time
 * and passes it to AlarmModule.provideAlarmGeoFenceDao. The static provideAlarmGeoFenceDao can
 * also be called directly when a database is already at hand.
 */
package com.brabefen.luna.alarms.di;

import com.brabefen.luna.alarms_cameras_common.geofence.AlarmGeoFenceDao;
import com.brabefen.luna.database.alarm.AlarmDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AlarmModule_ProvideAlarmGeoFenceDaoFactory implements Factory<AlarmGeoFenceDao> {
  public final Provider<AlarmDatabase> databaseProvider;

  public AlarmModule_ProvideAlarmGeoFenceDaoFactory(Provider<AlarmDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AlarmGeoFenceDao get() {
    return provideAlarmGeoFenceDao(databaseProvider.get());
  }

  public static AlarmModule_ProvideAlarmGeoFenceDaoFactory create(
      Provider<AlarmDatabase> databaseProvider) {
    return new AlarmModule_ProvideAlarmGeoFenceDaoFactory(databaseProvider);
  }

  public static AlarmGeoFenceDao provideAlarmGeoFenceDao(AlarmDatabase database) {
    // Rejects a null DAO from the module with NullPointerException.
    return Preconditions.checkNotNullFromProvides(AlarmModule.provideAlarmGeoFenceDao(database));
  }
}
