/*
 * Creates the GeoFenceDatabase from the Application supplied by the stored provider. Unlike the
 * other factories in this package, it reaches the module through AlarmModule.INSTANCE rather than
 * through a static method. get() calls the module afresh each time and holds no database itself.
 */
package com.brabefen.luna.alarms.di;

import android.app.Application;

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
public final class AlarmModule_ProvideGeoFenceDatabaseFactory implements Factory<GeoFenceDatabase> {
  public final Provider<Application> applicationProvider;

  public AlarmModule_ProvideGeoFenceDatabaseFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GeoFenceDatabase get() {
    return provideGeoFenceDatabase(applicationProvider.get());
  }

  public static AlarmModule_ProvideGeoFenceDatabaseFactory create(
      Provider<Application> applicationProvider) {
    return new AlarmModule_ProvideGeoFenceDatabaseFactory(applicationProvider);
  }

  public static GeoFenceDatabase provideGeoFenceDatabase(Application application) {
    // A null database from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(AlarmModule.INSTANCE.provideGeoFenceDatabase(application));
  }
}
