/*
 * Supplies the DevicePropertiesDatabase for injection. get() fetches the Application from its
 * provider and hands it to RoomModule, and a null result is refused.
 */
package com.brabefen.luna.dagger;

import android.app.Application;

import com.brabefen.luna.database.device_properties.DevicePropertiesDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope lives only in metadata. Each get() call reaches RoomModule again because
 * this factory stores no database.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RoomModule_ProvideDevicePropertiesDatabaseFactory implements Factory<DevicePropertiesDatabase> {
  public final Provider<Application> applicationProvider;

  public RoomModule_ProvideDevicePropertiesDatabaseFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DevicePropertiesDatabase get() {
    // The Application is the only dependency, so there is no ordering concern; it is fetched fresh
    // per get() call.
    return provideDevicePropertiesDatabase(applicationProvider.get());
  }

  public static RoomModule_ProvideDevicePropertiesDatabaseFactory create(
      Provider<Application> applicationProvider) {
    return new RoomModule_ProvideDevicePropertiesDatabaseFactory(applicationProvider);
  }

  public static DevicePropertiesDatabase provideDevicePropertiesDatabase(Application application) {
    // The static helper lets a caller holding an Application get the same null-checked database
    // without a provider.
    return Preconditions.checkNotNullFromProvides(RoomModule.provideDevicePropertiesDatabase(application));
  }
}
