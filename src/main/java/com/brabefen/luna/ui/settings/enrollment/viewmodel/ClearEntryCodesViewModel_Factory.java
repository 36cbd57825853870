/*
 * Builds ClearEntryCodesViewModel instances from a per-call ClearEntryCodes state plus a
 * LockRepository and a coroutine dispatcher drawn from providers. get reads both providers on each
 * call and passes everything to newInstance, which calls the constructor with the state, the
 * repository and the dispatcher, in that order. The qualifier metadata names an IODispatcher
 * qualifier for the dispatcher.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState;

import dagger.internal.DaggerGenerated;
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
public final class ClearEntryCodesViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public ClearEntryCodesViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public ClearEntryCodesViewModel get(ModuleConfigViewState.ClearEntryCodes arg) {
    // Reads the providers at each call rather than in the constructor, so each view model receives
    // whatever the providers supply at that moment.
    return newInstance(arg, lockRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static ClearEntryCodesViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ClearEntryCodesViewModel_Factory(lockRepositoryProvider, dispatcherProvider);
  }

  public static ClearEntryCodesViewModel newInstance(ModuleConfigViewState.ClearEntryCodes arg,
      LockRepository lockRepository, CoroutineDispatcher dispatcher) {
    return new ClearEntryCodesViewModel(arg, lockRepository, dispatcher);
  }
}
