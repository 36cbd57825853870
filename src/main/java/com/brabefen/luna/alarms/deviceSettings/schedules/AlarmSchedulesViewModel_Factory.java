/*
 * Builds AlarmSchedulesViewModel for Dagger from two providers: one for the repository and one for
 * the CoroutineDispatcher. get reads both providers on each call and passes their values to
 * newInstance, which calls the constructor in the order repository, then dispatcher. create wraps
 * the two providers in a new factory, and no instance is cached.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AlarmSchedulesViewModel_Factory implements Factory<AlarmSchedulesViewModel> {
  public final Provider<AlarmSchedulesRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public AlarmSchedulesViewModel_Factory(Provider<AlarmSchedulesRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AlarmSchedulesViewModel get() {
    // The argument order must match the view model constructor used in newInstance.
    return newInstance(repositoryProvider.get(), dispatcherProvider.get());
  }

  public static AlarmSchedulesViewModel_Factory create(
      Provider<AlarmSchedulesRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AlarmSchedulesViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  public static AlarmSchedulesViewModel newInstance(AlarmSchedulesRepository repository,
      CoroutineDispatcher dispatcher) {
    return new AlarmSchedulesViewModel(repository, dispatcher);
  }
}
