/*
 * Dagger factory for ChooseSecurityAreaViewModel. It holds providers for the
 * IODispatcher-qualified coroutine dispatcher and for the alarm repository. get reads each
 * provider once per call and passes the values to newInstance, which calls the constructor with
 * the dispatcher first. create is the static way to build the factory from the two providers.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChooseSecurityAreaViewModel_Factory implements Factory<ChooseSecurityAreaViewModel> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<AlarmRepository> repositoryProvider;

  public ChooseSecurityAreaViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChooseSecurityAreaViewModel get() {
    // Each call builds a new view model from the current provider values.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  public static ChooseSecurityAreaViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> repositoryProvider) {
    return new ChooseSecurityAreaViewModel_Factory(dispatcherProvider, repositoryProvider);
  }

  public static ChooseSecurityAreaViewModel newInstance(CoroutineDispatcher dispatcher,
      AlarmRepository repository) {
    return new ChooseSecurityAreaViewModel(dispatcher, repository);
  }
}
