/*
 * Assembles an AlarmRepository from three collaborators: the AlarmDatabase, the
 * BrabeFenAPIClientWrapper and the HouseRepository. get() resolves all three providers in the
 * parameter order of AlarmModule.provideAlarmRepository. Because no instance is kept here, each
 * get() builds a fresh repository.
 */
package com.brabefen.luna.alarms.di;

import com.brabefen.luna.alarms.data.AlarmRepository;
import com.brabefen.luna.database.alarm.AlarmDatabase;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.HouseRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AlarmModule_ProvideAlarmRepositoryFactory implements Factory<AlarmRepository> {
  public final Provider<AlarmDatabase> databaseProvider;

  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public final Provider<HouseRepository> repositoryProvider;

  /**
   * The providers are only stored here and are not dereferenced until get() runs, so constructing
   * the factory creates none of the three dependencies.
   */
  public AlarmModule_ProvideAlarmRepositoryFactory(Provider<AlarmDatabase> databaseProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider,
      Provider<HouseRepository> repositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.wrapperProvider = wrapperProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AlarmRepository get() {
    // Java evaluates the arguments left to right, so the database is obtained first, then the
    // wrapper, then the house repository. An exception from an earlier provider means the later
    // ones are never called.
    return provideAlarmRepository(databaseProvider.get(), wrapperProvider.get(), repositoryProvider.get());
  }

  public static AlarmModule_ProvideAlarmRepositoryFactory create(
      Provider<AlarmDatabase> databaseProvider, Provider<BrabeFenAPIClientWrapper> wrapperProvider,
      Provider<HouseRepository> repositoryProvider) {
    return new AlarmModule_ProvideAlarmRepositoryFactory(databaseProvider, wrapperProvider, repositoryProvider);
  }

  public static AlarmRepository provideAlarmRepository(AlarmDatabase database,
      BrabeFenAPIClientWrapper wrapper, HouseRepository repository) {
    // Fails with NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AlarmModule.provideAlarmRepository(database, wrapper, repository));
  }
}
