/*
 * Builds NewHubSetupViewModel from a coroutine dispatcher provider and an AlarmRepository
 * provider. get() queries both providers on every call and constructs a new view model each time.
 * The qualifier metadata ties the dispatcher to the IODispatcher qualifier.
 */
package com.brabefen.luna.ui.setup;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NewHubSetupViewModel_Factory implements Factory<NewHubSetupViewModel> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<AlarmRepository> alarmRepositoryProvider;

  public NewHubSetupViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> alarmRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
  }

  @Override
  public NewHubSetupViewModel get() {
    return newInstance(dispatcherProvider.get(), alarmRepositoryProvider.get());
  }

  public static NewHubSetupViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> alarmRepositoryProvider) {
    return new NewHubSetupViewModel_Factory(dispatcherProvider, alarmRepositoryProvider);
  }

  // Lets a caller that already holds both dependencies build the view model without going through
  // providers.
  public static NewHubSetupViewModel newInstance(CoroutineDispatcher dispatcher,
      AlarmRepository alarmRepository) {
    return new NewHubSetupViewModel(dispatcher, alarmRepository);
  }
}
