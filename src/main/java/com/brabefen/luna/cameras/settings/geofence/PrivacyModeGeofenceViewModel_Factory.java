/*
 * Builds PrivacyModeGeofenceViewModel objects for Dagger from five providers supplied at
 * construction. Each get() call draws one value from every provider and passes them to
 * newInstance, which invokes the view model constructor. The set of providers differs from the
 * doorbell-mode factory only by an extra DoorbellRepository, placed between the geofence
 * repository and the application. The static create method builds a factory around the same
 * providers. newInstance serves callers that already hold all five dependencies. No state exists
 * besides the providers, so each get() yields a distinct view model.
 */
package com.brabefen.luna.cameras.settings.geofence;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceRepository;
import com.brabefen.luna.repository.DoorbellRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata records that the IODispatcher qualifier is used among this factory's
 * dependencies.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class PrivacyModeGeofenceViewModel_Factory implements Factory<PrivacyModeGeofenceViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  /**
   * This provider is the only one absent from the doorbell-mode factory, and it feeds the fourth
   * constructor argument.
   */
  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<Application> applicationProvider;

  public PrivacyModeGeofenceViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PrivacyModeGeofenceViewModel get() {
    // Every provider is called exactly once per get(), left to right. A failure in any of them
    // stops construction before the view model exists.
    return newInstance(savedStateHandleProvider.get(), dispatcherProvider.get(), geoFenceRepositoryProvider.get(), doorbellRepositoryProvider.get(), applicationProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same five providers in the same order.
   */
  public static PrivacyModeGeofenceViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new PrivacyModeGeofenceViewModel_Factory(savedStateHandleProvider, dispatcherProvider, geoFenceRepositoryProvider, doorbellRepositoryProvider, applicationProvider);
  }

  /**
   * The parameter order must match the view model constructor exactly. Swapping the two
   * repositories would fail to compile, because their types differ.
   */
  public static PrivacyModeGeofenceViewModel newInstance(SavedStateHandle savedStateHandle,
      CoroutineDispatcher dispatcher, GeoFenceRepository geoFenceRepository,
      DoorbellRepository doorbellRepository, Application application) {
    return new PrivacyModeGeofenceViewModel(savedStateHandle, dispatcher, geoFenceRepository, doorbellRepository, application);
  }
}
