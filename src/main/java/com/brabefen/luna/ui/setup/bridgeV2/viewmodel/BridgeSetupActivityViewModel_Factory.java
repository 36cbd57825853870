/*
 * Builds BridgeSetupActivityViewModel instances with no call-time arguments. get pulls an
 * Application, a SavedStateHandle, a DeviceResourceRepository, a BridgeCapabilitiesRepository and
 * an IODispatcher-qualified CoroutineDispatcher from the providers stored at construction, then
 * hands them to newInstance. create is the static way to wire the providers in. newInstance is the
 * direct constructor path when the objects are already available.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class BridgeSetupActivityViewModel_Factory implements Factory<BridgeSetupActivityViewModel> {
  public final Provider<Application> applicationProvider;

  /**
   * Fetched inside get, so each new view model receives whatever handle the provider returns at
   * that moment.
   */
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider;

  /**
   * Bound under the IODispatcher qualifier named in the class metadata.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public BridgeSetupActivityViewModel_Factory(Provider<Application> applicationProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.bridgeCapabilitiesRepositoryProvider = bridgeCapabilitiesRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public BridgeSetupActivityViewModel get() {
    // Each provider is read once, in constructor-parameter order, every time a view model is
    // requested, and nothing is cached here.
    return newInstance(applicationProvider.get(), savedStateHandleProvider.get(), deviceResourceRepositoryProvider.get(), bridgeCapabilitiesRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static BridgeSetupActivityViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new BridgeSetupActivityViewModel_Factory(applicationProvider, savedStateHandleProvider, deviceResourceRepositoryProvider, bridgeCapabilitiesRepositoryProvider, dispatcherProvider);
  }

  /**
   * Argument order must match the view model constructor, which takes the application first and
   * the dispatcher last.
   */
  public static BridgeSetupActivityViewModel newInstance(Application application,
      SavedStateHandle savedStateHandle, DeviceResourceRepository deviceResourceRepository,
      BridgeCapabilitiesRepository bridgeCapabilitiesRepository, CoroutineDispatcher dispatcher) {
    return new BridgeSetupActivityViewModel(application, savedStateHandle, deviceResourceRepository, bridgeCapabilitiesRepository, dispatcher);
  }
}
