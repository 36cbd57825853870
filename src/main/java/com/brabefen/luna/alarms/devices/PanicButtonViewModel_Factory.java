/*
 * A Dagger factory for the panic-button view model. It holds one provider for the coroutine
 * dispatcher and one for the alarm repository, and calls both only when a view model is requested.
 * Callers either obtain the factory through create and call get, or call newInstance directly when
 * they already hold the two dependencies.
 */
package com.brabefen.luna.alarms.devices;

import com.brabefen.luna.alarms.data.AlarmRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata records that the dispatcher dependency is bound under the IO-dispatcher
 * qualifier, not as an unqualified CoroutineDispatcher.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PanicButtonViewModel_Factory implements Factory<PanicButtonViewModel> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<AlarmRepository> repositoryProvider;

  public PanicButtonViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PanicButtonViewModel get() {
    // Both providers are queried on every call, so each get builds a new view model. Whether the
    // dispatcher and repository are shared between those instances depends only on how their
    // bindings are scoped.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get());
  }

  // Wraps the two providers without resolving them. No dependency is created until get runs.
  public static PanicButtonViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> repositoryProvider) {
    return new PanicButtonViewModel_Factory(dispatcherProvider, repositoryProvider);
  }

  // Passes the arguments straight to the constructor, in dispatcher-then-repository order, with no
  // null checks.
  public static PanicButtonViewModel newInstance(CoroutineDispatcher dispatcher,
      AlarmRepository repository) {
    return new PanicButtonViewModel(dispatcher, repository);
  }
}
