/*
 * Builds CameraSchedulesRepository objects for Dagger by wrapping one SchedulesRepository
 * provider. get() pulls a SchedulesRepository and passes it to newInstance, which calls the
 * constructor. create() and the public constructor both produce a factory around the given
 * provider.
 */
package com.brabefen.luna.cameras.settings.schedules;

import com.brabefen.luna.alarms_cameras_common.schedules.SchedulesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Both metadata annotations are empty here, so no scope or qualifier applies to this binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CameraSchedulesRepository_Factory implements Factory<CameraSchedulesRepository> {
  public final Provider<SchedulesRepository> schedulesRepositoryProvider;

  public CameraSchedulesRepository_Factory(
      Provider<SchedulesRepository> schedulesRepositoryProvider) {
    this.schedulesRepositoryProvider = schedulesRepositoryProvider;
  }

  @Override
  public CameraSchedulesRepository get() {
    // The provider is queried on every call, and a new repository wrapper is constructed each
    // time.
    return newInstance(schedulesRepositoryProvider.get());
  }

  public static CameraSchedulesRepository_Factory create(
      Provider<SchedulesRepository> schedulesRepositoryProvider) {
    return new CameraSchedulesRepository_Factory(schedulesRepositoryProvider);
  }

  /**
   * This path lets callers that already hold a SchedulesRepository build the wrapper without going
   * through a provider.
   */
  public static CameraSchedulesRepository newInstance(
      SchedulesRepository schedulesRepository) {
    return new CameraSchedulesRepository(schedulesRepository);
  }
}
