/*
 * Creates ChooseHubViewModel instances for Dagger. get asks both providers for values on every
 * call and passes them to newInstance, which calls the constructor. The qualifier metadata records
 * that the dispatcher is taken from the binding qualified as IODispatcher. create only wraps the
 * two providers, and newInstance lets callers build the view model from values they already hold.
 */
package com.brabefen.luna.alarms.devices.choosehub;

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
public final class ChooseHubViewModel_Factory implements Factory<ChooseHubViewModel> {
  public final Provider<AlarmRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public ChooseHubViewModel_Factory(Provider<AlarmRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ChooseHubViewModel get() {
    // The providers are queried on every call, so whether the repository and dispatcher are shared
    // is decided by their bindings, not by this factory.
    return newInstance(repositoryProvider.get(), dispatcherProvider.get());
  }

  public static ChooseHubViewModel_Factory create(
      Provider<AlarmRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ChooseHubViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  public static ChooseHubViewModel newInstance(AlarmRepository repository,
      CoroutineDispatcher dispatcher) {
    return new ChooseHubViewModel(repository, dispatcher);
  }
}
