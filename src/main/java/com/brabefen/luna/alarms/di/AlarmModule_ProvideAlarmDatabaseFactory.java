/*
 * Builds the AlarmDatabase from the Application supplied by the stored provider, passing the work
 * to AlarmModule.provideAlarmDatabase. Each get() fetches the Application and invokes the module
 * method again. The Singleton scope metadata is recorded, but this class keeps no database
 * instance of its own.
 */
package com.brabefen.luna.alarms.di;

import android.app.Application;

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
public final class AlarmModule_ProvideAlarmDatabaseFactory implements Factory<AlarmDatabase> {
  public final Provider<Application> applicationProvider;

  public AlarmModule_ProvideAlarmDatabaseFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AlarmDatabase get() {
    return provideAlarmDatabase(applicationProvider.get());
  }

  public static AlarmModule_ProvideAlarmDatabaseFactory create(
      Provider<Application> applicationProvider) {
    return new AlarmModule_ProvideAlarmDatabaseFactory(applicationProvider);
  }

  public static AlarmDatabase provideAlarmDatabase(Application application) {
    // A null result from the module method fails here with NullPointerException instead of being
    // handed to callers.
    return Preconditions.checkNotNullFromProvides(AlarmModule.provideAlarmDatabase(application));
  }
}
