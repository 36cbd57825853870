/*
 * Creates AlarmCodeAccessViewModel instances for dependency injection from two providers, one for
 * the alarm repository and one for a coroutine dispatcher. create wraps the providers in a new
 * factory. Each get call asks both providers for a value and passes the results to newInstance,
 * which calls the view model constructor. The qualifier named in the annotation records which
 * qualified binding the factory requests.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser;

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
public final class AlarmCodeAccessViewModel_Factory implements Factory<AlarmCodeAccessViewModel> {
  public final Provider<AlarmRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public AlarmCodeAccessViewModel_Factory(Provider<AlarmRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AlarmCodeAccessViewModel get() {
    // Both providers are queried on every call, so each get constructs a new view model from
    // whatever the providers return at that moment.
    return newInstance(repositoryProvider.get(), dispatcherProvider.get());
  }

  public static AlarmCodeAccessViewModel_Factory create(
      Provider<AlarmRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AlarmCodeAccessViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  public static AlarmCodeAccessViewModel newInstance(AlarmRepository repository,
      CoroutineDispatcher dispatcher) {
    return new AlarmCodeAccessViewModel(repository, dispatcher);
  }
}
