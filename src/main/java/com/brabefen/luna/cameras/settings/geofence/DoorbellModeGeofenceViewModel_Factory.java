/*
 * Builds DoorbellModeGeofenceViewModel objects for Dagger from four providers held since
 * construction. Each get() call pulls one value from every provider and hands them to newInstance,
 * which calls the view model constructor directly. The static create method wraps the same four
 * providers in a new factory. Callers that already hold the dependencies can use newInstance and
 * skip the providers. The factory keeps no state beyond its providers, so every get() returns a
 * newly constructed view model.
 */
package com.brabefen.luna.cameras.settings.geofence;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata records that the IODispatcher qualifier is used among this factory's
 * injected dependencies.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class DoorbellModeGeofenceViewModel_Factory implements Factory<DoorbellModeGeofenceViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  public final Provider<Application> applicationProvider;

  public DoorbellModeGeofenceViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DoorbellModeGeofenceViewModel get() {
    // Providers are queried once per call, in constructor-parameter order; if one throws, the view
    // model constructor never runs.
    return newInstance(savedStateHandleProvider.get(), dispatcherProvider.get(), geoFenceRepositoryProvider.get(), applicationProvider.get());
  }

  /**
   * Equivalent to the constructor; it exists so callers can build the factory through a static
   * method.
   */
  public static DoorbellModeGeofenceViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new DoorbellModeGeofenceViewModel_Factory(savedStateHandleProvider, dispatcherProvider, geoFenceRepositoryProvider, applicationProvider);
  }

  /**
   * The arguments go straight to the view model constructor in the same order get() supplies them,
   * so the two paths build identical objects.
   */
  public static DoorbellModeGeofenceViewModel newInstance(SavedStateHandle savedStateHandle,
      CoroutineDispatcher dispatcher, GeoFenceRepository geoFenceRepository,
      Application application) {
    return new DoorbellModeGeofenceViewModel(savedStateHandle, dispatcher, geoFenceRepository, application);
  }
}
