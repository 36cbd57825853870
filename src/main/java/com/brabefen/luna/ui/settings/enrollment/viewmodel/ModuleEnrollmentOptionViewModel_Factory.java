/*
 * Builds ModuleEnrollmentOptionViewModel instances from a ModuleEnrollmentOption state supplied at
 * call time, plus a ModuleEnrollmentRepository and a CoroutineDispatcher drawn from providers. The
 * IODispatcher qualifier in the metadata marks the dispatcher source. get reads each provider once
 * per call and hands the values to newInstance, which invokes the constructor.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState;
import com.brabefen.luna.ui.settings.enrollment.repository.ModuleEnrollmentRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class ModuleEnrollmentOptionViewModel_Factory {
  public final Provider<ModuleEnrollmentRepository> repositoryProvider;

  /**
   * The dispatcher the view model receives; a new value is pulled from this provider on every get.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public ModuleEnrollmentOptionViewModel_Factory(
      Provider<ModuleEnrollmentRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Places the state between the repository and the dispatcher to match the constructor. Whether
   * each call gets a fresh repository depends on that provider's scope.
   */
  public ModuleEnrollmentOptionViewModel get(ModuleConfigViewState.ModuleEnrollmentOption moduleState) {
    return newInstance(repositoryProvider.get(), moduleState, dispatcherProvider.get());
  }

  /**
   * Only keeps the providers; no dependency is resolved here.
   */
  public static ModuleEnrollmentOptionViewModel_Factory create(
      Provider<ModuleEnrollmentRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ModuleEnrollmentOptionViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  /**
   * Static entry point for callers that already have the dependencies and need no providers.
   */
  public static ModuleEnrollmentOptionViewModel newInstance(
      ModuleEnrollmentRepository repository, ModuleConfigViewState.ModuleEnrollmentOption moduleState,
      CoroutineDispatcher dispatcher) {
    return new ModuleEnrollmentOptionViewModel(repository, moduleState, dispatcher);
  }
}
