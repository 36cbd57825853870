/*
 * Builds CameraSettingsViewModel instances for Dagger from eight providers that are kept from
 * construction onward. create wraps the providers in a new factory. get reads one value from each
 * provider on every call and passes them to newInstance, which calls the view model constructor
 * with those values in a fixed order. The factory holds no state besides the providers, so each
 * get call returns a separate view model object. Whether its dependencies are shared depends on
 * how each provider is bound.
 */
package com.brabefen.luna.cameras.settings.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceRepository;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.premium.SubscriptionsRepository;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CameraSettingsViewModel_Factory implements Factory<CameraSettingsViewModel> {
  /**
   * Each provider field is final and set only in the constructor. get reads it once per view model
   * built, so a provider that hands out fresh objects gives each view model its own copy.
   */
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  public final Provider<DirectModelNotifier> directModelNotifierProvider;

  /**
   * Supplies the dispatcher passed as the last constructor argument. Which dispatcher it is comes
   * from the binding, not from this class.
   */
  public final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is created until get runs.
   * create forwards its arguments by position, so its parameter order must match this one.
   */
  public CameraSettingsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<DirectModelNotifier> directModelNotifierProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
    this.directModelNotifierProvider = directModelNotifierProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public CameraSettingsViewModel get() {
    // Providers are read left to right in constructor order. If any of them throws, no view model
    // is built and the exception reaches the caller.
    return newInstance(savedStateHandleProvider.get(), doorbellRepositoryProvider.get(), lockRepositoryProvider.get(), subscriptionsRepositoryProvider.get(), deviceResourceRepositoryProvider.get(), geoFenceRepositoryProvider.get(), directModelNotifierProvider.get(), coroutineDispatcherProvider.get());
  }

  /**
   * Static entry point for the component wiring. It is a plain constructor call, so every call
   * returns a new factory that shares only the provider objects passed in.
   */
  public static CameraSettingsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<DirectModelNotifier> directModelNotifierProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new CameraSettingsViewModel_Factory(savedStateHandleProvider, doorbellRepositoryProvider, lockRepositoryProvider, subscriptionsRepositoryProvider, deviceResourceRepositoryProvider, geoFenceRepositoryProvider, directModelNotifierProvider, coroutineDispatcherProvider);
  }

  /**
   * Lets callers that already hold the dependencies skip the providers. No checks happen here, so
   * a null argument is handed on to the constructor unchanged.
   */
  public static CameraSettingsViewModel newInstance(SavedStateHandle savedStateHandle,
      DoorbellRepository doorbellRepository, LockRepository lockRepository,
      SubscriptionsRepository subscriptionsRepository,
      DeviceResourceRepository deviceResourceRepository,
      GeoFenceRepository geoFenceRepository, DirectModelNotifier directModelNotifier,
      CoroutineDispatcher dispatcher) {
    return new CameraSettingsViewModel(savedStateHandle, doorbellRepository, lockRepository, subscriptionsRepository, deviceResourceRepository, geoFenceRepository, directModelNotifier, dispatcher);
  }
}
