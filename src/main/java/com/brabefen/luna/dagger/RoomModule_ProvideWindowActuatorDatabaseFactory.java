/*
 * Supplies the WindowActuatorDatabase that the window-actuator repository factories take as input.
 * It resolves the Application, calls RoomModule, and rejects null.
 */
package com.brabefen.luna.dagger;

import android.app.Application;

import com.brabefen.luna.database.WindowActuatorDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Singleton is recorded, not applied, by this class. Every get() call returns whatever RoomModule
 * builds for that call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RoomModule_ProvideWindowActuatorDatabaseFactory implements Factory<WindowActuatorDatabase> {
  public final Provider<Application> applicationProvider;

  public RoomModule_ProvideWindowActuatorDatabaseFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WindowActuatorDatabase get() {
    // Fetches the Application on each request and passes it straight to the static helper.
    return provideWindowActuatorDatabase(applicationProvider.get());
  }

  public static RoomModule_ProvideWindowActuatorDatabaseFactory create(
      Provider<Application> applicationProvider) {
    return new RoomModule_ProvideWindowActuatorDatabaseFactory(applicationProvider);
  }

  public static WindowActuatorDatabase provideWindowActuatorDatabase(Application application) {
    // A null result becomes a NullPointerException, so the repositories built from this database
    // never receive null.
    return Preconditions.checkNotNullFromProvides(RoomModule.provideWindowActuatorDatabase(application));
  }
}
