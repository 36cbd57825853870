/*
 * Builds ModuleUnenrollViewModel instances by combining injected dependencies with a state value
 * supplied on each call. The constructor stores four providers: lock repository, lock policy
 * repository, enrollment repository and a CoroutineDispatcher. Each get call reads all four
 * providers again and forwards their values, together with the given state, to newInstance. The
 * state is passed as a plain argument rather than through a provider because it differs for each
 * view model. ModuleUnenrollViewModelFactory_Impl is the caller that supplies it.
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ModuleUnenrollViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<LockPolicyRepository> lockPolicyRepositoryProvider;

  public final Provider<ModuleEnrollmentRepository> moduleEnrollmentRepositoryProvider;

  // The class metadata names the IODispatcher qualifier, which applies to this dispatcher
  // dependency.
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ModuleUnenrollViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider,
      Provider<ModuleEnrollmentRepository> moduleEnrollmentRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.lockPolicyRepositoryProvider = lockPolicyRepositoryProvider;
    this.moduleEnrollmentRepositoryProvider = moduleEnrollmentRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  public ModuleUnenrollViewModel get(ModuleConfigViewState.UnenrollModule unenrollModule) {
    // Providers are read on every call, so whether repositories are shared depends on their scopes
    // in the component, not on this class. The state goes third, between the lock policy
    // repository and the enrollment repository, matching newInstance's parameter order.
    return newInstance(lockRepositoryProvider.get(), lockPolicyRepositoryProvider.get(), unenrollModule, moduleEnrollmentRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  // Only wraps the four providers; it creates no view model until get is called.
  public static ModuleUnenrollViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider,
      Provider<ModuleEnrollmentRepository> moduleEnrollmentRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ModuleUnenrollViewModel_Factory(lockRepositoryProvider, lockPolicyRepositoryProvider, moduleEnrollmentRepositoryProvider, ioDispatcherProvider);
  }

  // Lets a caller that already holds every dependency build the view model without going through
  // any providers.
  public static ModuleUnenrollViewModel newInstance(LockRepository lockRepository,
      LockPolicyRepository lockPolicyRepository, ModuleConfigViewState.UnenrollModule initialState,
      ModuleEnrollmentRepository moduleEnrollmentRepository, CoroutineDispatcher ioDispatcher) {
    return new ModuleUnenrollViewModel(lockRepository, lockPolicyRepository, initialState, moduleEnrollmentRepository, ioDispatcher);
  }
}
