/*
 * Supplies an AlarmDao for injection by pulling an AlarmDatabase from the stored provider and
 * handing it to AlarmModule.provideAlarmDao. Instances come from create() or the constructor.
 * get() resolves the database and calls the module method on every call and keeps no DAO between
 * calls, so any single-instance behaviour has to come from whatever holds this factory.
 */
package com.brabefen.luna.alarms.di;

import com.brabefen.luna.database.alarm.AlarmDao;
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
public final class AlarmModule_ProvideAlarmDaoFactory implements Factory<AlarmDao> {
  public final Provider<AlarmDatabase> databaseProvider;

  public AlarmModule_ProvideAlarmDaoFactory(Provider<AlarmDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AlarmDao get() {
    return provideAlarmDao(databaseProvider.get());
  }

  public static AlarmModule_ProvideAlarmDaoFactory create(
      Provider<AlarmDatabase> databaseProvider) {
    return new AlarmModule_ProvideAlarmDaoFactory(databaseProvider);
  }

  public static AlarmDao provideAlarmDao(AlarmDatabase database) {
    // Throws NullPointerException if the module method returns null, so callers never receive a
    // null DAO.
    return Preconditions.checkNotNullFromProvides(AlarmModule.provideAlarmDao(database));
  }
}
