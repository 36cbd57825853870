/*
 * Builds DigitalPersonalCodeViewModel instances for Dagger from two providers, a
 * CoroutineDispatcher qualified with IODispatcher and an AlarmRepository. Each get call asks both
 * providers for a value and passes them to newInstance, so the scope of each dependency decides
 * whether it is shared or fresh. The static create and newInstance methods let callers build
 * either the factory or the view model directly.
 */
package com.brabefen.luna.alarms.devices;

import com.brabefen.luna.alarms.data.AlarmRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class DigitalPersonalCodeViewModel_Factory implements Factory<DigitalPersonalCodeViewModel> {
  /**
   * Held as a Provider rather than a value, so the dispatcher is looked up on each get call and
   * never when the factory is constructed.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<AlarmRepository> repositoryProvider;

  public DigitalPersonalCodeViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DigitalPersonalCodeViewModel get() {
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static DigitalPersonalCodeViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> repositoryProvider) {
    return new DigitalPersonalCodeViewModel_Factory(dispatcherProvider, repositoryProvider);
  }

  /**
   * Passes both dependencies to the constructor in dispatcher, repository order, which has to
   * match the constructor's parameter list.
   */
  public static DigitalPersonalCodeViewModel newInstance(CoroutineDispatcher dispatcher,
      AlarmRepository repository) {
    return new DigitalPersonalCodeViewModel(dispatcher, repository);
  }
}
