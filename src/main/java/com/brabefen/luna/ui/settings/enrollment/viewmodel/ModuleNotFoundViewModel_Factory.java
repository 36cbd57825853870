/*
 * Builds ModuleNotFoundViewModel instances from two call-time arguments, a lock id and a
 * ModuleNotFound state, plus three injected values: a DeviceResourceRepository, a LockRepository
 * and a CoroutineDispatcher. The IODispatcher qualifier in the metadata marks where the dispatcher
 * comes from. get reads each provider once per call and passes everything to newInstance, which
 * calls the constructor directly.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

import com.brabefen.luna.repository.DeviceResourceRepository;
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
public final class ModuleNotFoundViewModel_Factory {
  /**
   * Resolved on every get, so the scope of this binding decides whether view models share one
   * repository.
   */
  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Only stores the three providers; none is read until get runs.
   */
  public ModuleNotFoundViewModel_Factory(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Mixes injected and runtime values to fit the constructor order: device repository, lock
   * repository, lockId, moduleNotFound, dispatcher. Swapping lockId with another String parameter
   * would still compile, so the order must follow the constructor.
   */
  public ModuleNotFoundViewModel get(String lockId, ModuleConfigViewState.ModuleNotFound moduleNotFound) {
    return newInstance(deviceResourceRepositoryProvider.get(), lockRepositoryProvider.get(), lockId, moduleNotFound, dispatcherProvider.get());
  }

  /**
   * Static wiring entry that takes providers in the same order as the constructor above.
   */
  public static ModuleNotFoundViewModel_Factory create(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ModuleNotFoundViewModel_Factory(deviceResourceRepositoryProvider, lockRepositoryProvider, dispatcherProvider);
  }

  /**
   * Builds the view model without providers, for callers that already hold every dependency; the
   * argument order matches the constructor call below.
   */
  public static ModuleNotFoundViewModel newInstance(DeviceResourceRepository deviceResourceRepository,
      LockRepository lockRepository, String lockId, ModuleConfigViewState.ModuleNotFound moduleNotFound,
      CoroutineDispatcher dispatcher) {
    return new ModuleNotFoundViewModel(deviceResourceRepository, lockRepository, lockId, moduleNotFound, dispatcher);
  }
}
