/*
 * Builds ModuleDeterminationViewModel instances from a caller-supplied lock id plus three injected
 * dependencies: a LockRepository, a ModuleEnrollmentRepository and a CoroutineDispatcher carrying
 * the IODispatcher qualifier. The providers are stored at construction and queried only inside
 * get, so whether each view model receives fresh or shared dependencies depends on how those
 * providers are scoped. The adapter in ModuleDeterminationViewModelFactory_Impl reaches this class
 * through get, and newInstance is the single place that calls the constructor.
 */
package com.brabefen.luna.ui.setup.setupSteps;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.enrollment.repository.ModuleEnrollmentRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class ModuleDeterminationViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<ModuleEnrollmentRepository> moduleEnrollmentRepositoryProvider;

  /**
   * Supplies the dispatcher bound under the IODispatcher qualifier named in the class's
   * QualifierMetadata.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public ModuleDeterminationViewModel_Factory(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<ModuleEnrollmentRepository> moduleEnrollmentRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.moduleEnrollmentRepositoryProvider = moduleEnrollmentRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * The lock id cannot come from the graph, so this method takes it as an argument instead of
   * implementing a no-argument Factory. The argument order must match newInstance: the lock id
   * first, then the lock repository, the enrollment repository and the dispatcher.
   */
  public ModuleDeterminationViewModel get(String lockId) {
    return newInstance(lockId, lockRepositoryProvider.get(), moduleEnrollmentRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static ModuleDeterminationViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<ModuleEnrollmentRepository> moduleEnrollmentRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ModuleDeterminationViewModel_Factory(lockRepositoryProvider, moduleEnrollmentRepositoryProvider, dispatcherProvider);
  }

  /**
   * Static so callers that already hold the dependencies can build the view model without creating
   * a factory.
   */
  public static ModuleDeterminationViewModel newInstance(String lockId,
      LockRepository lockRepository, ModuleEnrollmentRepository moduleEnrollmentRepository,
      CoroutineDispatcher dispatcher) {
    return new ModuleDeterminationViewModel(lockId, lockRepository, moduleEnrollmentRepository, dispatcher);
  }
}
