/*
 * Supplies an AlarmAccessScheduleDao from the AlarmDatabase, even though the factory and its
 * methods are named for a user schedule DAO. get() fetches the database from the provider on each
 * call and passes it to AlarmModule.provideAlarmUserScheduleDao, keeping nothing between calls.
 */
package com.brabefen.luna.alarms.di;

import com.brabefen.luna.database.alarm.AlarmAccessScheduleDao;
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
public final class AlarmModule_ProvideAlarmUserScheduleDaoFactory implements Factory<AlarmAccessScheduleDao> {
  public final Provider<AlarmDatabase> databaseProvider;

  public AlarmModule_ProvideAlarmUserScheduleDaoFactory(Provider<AlarmDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AlarmAccessScheduleDao get() {
    return provideAlarmUserScheduleDao(databaseProvider.get());
  }

  public static AlarmModule_ProvideAlarmUserScheduleDaoFactory create(
      Provider<AlarmDatabase> databaseProvider) {
    return new AlarmModule_ProvideAlarmUserScheduleDaoFactory(databaseProvider);
  }

  public static AlarmAccessScheduleDao provideAlarmUserScheduleDao(AlarmDatabase database) {
    // A null DAO from the module method is turned into a NullPointerException here rather than
    // being injected.
    return Preconditions.checkNotNullFromProvides(AlarmModule.provideAlarmUserScheduleDao(database));
  }
}
