/*
 * Builds CameraSchedulesViewModel objects for Dagger from three providers. Each get() call pulls
 * the schedules repository from the previous file's binding, plus the doorbell repository and a
 * dispatcher, then passes them to newInstance. The static create method wraps the providers in a
 * factory. newInstance calls the constructor with the resolved values.
 */
package com.brabefen.luna.cameras.settings.schedules;

import com.brabefen.luna.repository.DoorbellRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CameraSchedulesViewModel_Factory implements Factory<CameraSchedulesViewModel> {
  /**
   * The repository built by CameraSchedulesRepository_Factory reaches the view model through this
   * provider.
   */
  public final Provider<CameraSchedulesRepository> cameraSchedulesRepositoryProvider;

  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public CameraSchedulesViewModel_Factory(
      Provider<CameraSchedulesRepository> cameraSchedulesRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.cameraSchedulesRepositoryProvider = cameraSchedulesRepositoryProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CameraSchedulesViewModel get() {
    // The providers are queried in constructor order, once per call. Each call yields a fresh view
    // model.
    return newInstance(cameraSchedulesRepositoryProvider.get(), doorbellRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static CameraSchedulesViewModel_Factory create(
      Provider<CameraSchedulesRepository> cameraSchedulesRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new CameraSchedulesViewModel_Factory(cameraSchedulesRepositoryProvider, doorbellRepositoryProvider, dispatcherProvider);
  }

  /**
   * The argument order mirrors get(), so both paths construct the view model identically.
   */
  public static CameraSchedulesViewModel newInstance(
      CameraSchedulesRepository cameraSchedulesRepository,
      DoorbellRepository doorbellRepository, CoroutineDispatcher dispatcher) {
    return new CameraSchedulesViewModel(cameraSchedulesRepository, doorbellRepository, dispatcher);
  }
}
