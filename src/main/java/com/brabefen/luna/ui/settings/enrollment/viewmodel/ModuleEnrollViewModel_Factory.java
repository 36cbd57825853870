/*
 * Builds ModuleEnrollViewModel instances by combining an EnrollModule state, given at call time,
 * with a LockRepository and a CoroutineDispatcher drawn from providers. The class metadata records
 * the IODispatcher qualifier, which marks the dispatcher source. get pulls one value from each
 * provider per call and hands all three to newInstance, which calls the constructor directly.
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
public final class ModuleEnrollViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public ModuleEnrollViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Reorders the inputs to the constructor's order: repository, then state, then dispatcher.
   * Whether two calls share a repository depends on how that provider is scoped.
   */
  public ModuleEnrollViewModel get(ModuleConfigViewState.EnrollModule enrollModule) {
    return newInstance(lockRepositoryProvider.get(), enrollModule, dispatcherProvider.get());
  }

  /**
   * Only stores the providers; nothing is fetched until get runs.
   */
  public static ModuleEnrollViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ModuleEnrollViewModel_Factory(lockRepositoryProvider, dispatcherProvider);
  }

  /**
   * Static, so code that already holds the dependencies can build the view model without going
   * through providers.
   */
  public static ModuleEnrollViewModel newInstance(LockRepository lockRepository,
      ModuleConfigViewState.EnrollModule enrollModule, CoroutineDispatcher dispatcher) {
    return new ModuleEnrollViewModel(lockRepository, enrollModule, dispatcher);
  }
}
