/*
 * Provides the PrimaryDatabase for injection from the Application, delegating construction to
 * RoomModule and null-checking what comes back.
 */
package com.brabefen.luna.dagger;

import android.app.Application;

import com.brabefen.db.PrimaryDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Scope metadata only. get() invokes RoomModule each time, so this factory keeps no database
 * instance.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RoomModule_ProvidePrimaryDatabaseFactory implements Factory<PrimaryDatabase> {
  public final Provider<Application> applicationProvider;

  public RoomModule_ProvidePrimaryDatabaseFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PrimaryDatabase get() {
    // The Application provider is queried lazily, once per get() call.
    return providePrimaryDatabase(applicationProvider.get());
  }

  public static RoomModule_ProvidePrimaryDatabaseFactory create(
      Provider<Application> applicationProvider) {
    return new RoomModule_ProvidePrimaryDatabaseFactory(applicationProvider);
  }

  public static PrimaryDatabase providePrimaryDatabase(Application application) {
    // Throws a NullPointerException if RoomModule returns null for the primary database.
    return Preconditions.checkNotNullFromProvides(RoomModule.providePrimaryDatabase(application));
  }
}
