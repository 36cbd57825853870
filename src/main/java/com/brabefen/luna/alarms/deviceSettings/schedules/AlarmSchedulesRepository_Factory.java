/*
 * Builds AlarmSchedulesRepository for Dagger. get takes a SchedulesRepository from the stored
 * provider on every call and hands it to newInstance, which calls the constructor. create only
 * wraps a provider in a new factory. Nothing is cached here, so each get builds a new repository.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules;

import com.brabefen.luna.alarms_cameras_common.schedules.SchedulesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AlarmSchedulesRepository_Factory implements Factory<AlarmSchedulesRepository> {
  public final Provider<SchedulesRepository> repositoryProvider;

  public AlarmSchedulesRepository_Factory(Provider<SchedulesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AlarmSchedulesRepository get() {
    // The provider is asked again on each call, so the repository gets whatever instance that
    // provider's scope yields.
    return newInstance(repositoryProvider.get());
  }

  public static AlarmSchedulesRepository_Factory create(
      Provider<SchedulesRepository> repositoryProvider) {
    return new AlarmSchedulesRepository_Factory(repositoryProvider);
  }

  public static AlarmSchedulesRepository newInstance(SchedulesRepository pRepository) {
    return new AlarmSchedulesRepository(pRepository);
  }
}
