/*
 * Opens the DeviceDatabase for injection by resolving the Application and passing it to
 * RoomModule, then rejecting a null result.
 */
package com.brabefen.luna.dagger;

import android.app.Application;

import com.brabefen.luna.database.devices.DeviceDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Singleton is recorded as metadata. get() opens no cache of its own and calls RoomModule on every
 * request, so sharing one database relies on the wrapping provider.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RoomModule_ProvideDeviceDatabaseFactory implements Factory<DeviceDatabase> {
  public final Provider<Application> applicationProvider;

  public RoomModule_ProvideDeviceDatabaseFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DeviceDatabase get() {
    // The Application is resolved at request time, not at construction.
    return provideDeviceDatabase(applicationProvider.get());
  }

  public static RoomModule_ProvideDeviceDatabaseFactory create(
      Provider<Application> applicationProvider) {
    return new RoomModule_ProvideDeviceDatabaseFactory(applicationProvider);
  }

  public static DeviceDatabase provideDeviceDatabase(Application application) {
    // A null database from RoomModule causes a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(RoomModule.provideDeviceDatabase(application));
  }
}
