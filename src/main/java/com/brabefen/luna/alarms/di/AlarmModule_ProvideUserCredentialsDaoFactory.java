/*
 * Supplies the AlarmUserCredentialsDao from the AlarmDatabase via
 * AlarmModule.provideUserCredentialsDao. The database provider is stored at construction and only
 * resolved when get() runs. Each get() repeats the module call instead of caching the DAO.
 */
package com.brabefen.luna.alarms.di;

import com.brabefen.luna.database.alarm.AlarmDatabase;
import com.brabefen.luna.database.alarm.AlarmUserCredentialsDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AlarmModule_ProvideUserCredentialsDaoFactory implements Factory<AlarmUserCredentialsDao> {
  public final Provider<AlarmDatabase> databaseProvider;

  public AlarmModule_ProvideUserCredentialsDaoFactory(Provider<AlarmDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AlarmUserCredentialsDao get() {
    return provideUserCredentialsDao(databaseProvider.get());
  }

  public static AlarmModule_ProvideUserCredentialsDaoFactory create(
      Provider<AlarmDatabase> databaseProvider) {
    return new AlarmModule_ProvideUserCredentialsDaoFactory(databaseProvider);
  }

  public static AlarmUserCredentialsDao provideUserCredentialsDao(AlarmDatabase database) {
    // Throws NullPointerException if the module returns null, so an injected credentials DAO is
    // never null.
    return Preconditions.checkNotNullFromProvides(AlarmModule.provideUserCredentialsDao(database));
  }
}
