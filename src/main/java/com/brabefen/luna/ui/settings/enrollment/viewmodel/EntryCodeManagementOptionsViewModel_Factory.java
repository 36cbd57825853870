/*
 * Builds EntryCodeManagementOptionsViewModel instances from a per-call EntryCodeManagementOptions
 * state and four providers: a lock policy repository, a lock repository, a module enrollment
 * repository and a coroutine dispatcher. get draws one value from each provider on every call and
 * passes them, with the state, to newInstance. The constructor expects the state in fourth place,
 * between the repositories and the dispatcher, so the argument order in get must match that. The
 * qualifier metadata names an IODispatcher qualifier for the dispatcher.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

import com.brabefen.luna.repository.LockPolicyRepository;
import com.brabefen.luna.repository.LockRepository;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EntryCodeManagementOptionsViewModel_Factory {
  public final Provider<LockPolicyRepository> lockPolicyRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<ModuleEnrollmentRepository> moduleEnrollmentRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public EntryCodeManagementOptionsViewModel_Factory(
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<ModuleEnrollmentRepository> moduleEnrollmentRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockPolicyRepositoryProvider = lockPolicyRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.moduleEnrollmentRepositoryProvider = moduleEnrollmentRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public EntryCodeManagementOptionsViewModel get(
      ModuleConfigViewState.EntryCodeManagementOptions arg) {
    // Asks the providers in declaration order (policy, lock, enrollment, then dispatcher) and
    // inserts the state before the dispatcher; no value is cached, so each view model gets fresh
    // lookups.
    return newInstance(lockPolicyRepositoryProvider.get(), lockRepositoryProvider.get(), moduleEnrollmentRepositoryProvider.get(), arg, dispatcherProvider.get());
  }

  public static EntryCodeManagementOptionsViewModel_Factory create(
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<ModuleEnrollmentRepository> moduleEnrollmentRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    // Only stores the four providers; none is read until get runs.
    return new EntryCodeManagementOptionsViewModel_Factory(lockPolicyRepositoryProvider, lockRepositoryProvider, moduleEnrollmentRepositoryProvider, dispatcherProvider);
  }

  public static EntryCodeManagementOptionsViewModel newInstance(
      LockPolicyRepository lockPolicyRepository, LockRepository lockRepository,
      ModuleEnrollmentRepository moduleEnrollmentRepository,
      ModuleConfigViewState.EntryCodeManagementOptions options, CoroutineDispatcher dispatcher) {
    return new EntryCodeManagementOptionsViewModel(lockPolicyRepository, lockRepository, moduleEnrollmentRepository, options, dispatcher);
  }
}
