/*
 * Builds GetWifiCredentialViewModel from four injected providers (Application, LockRepository,
 * BridgeCapabilitiesRepository, CoroutineDispatcher) plus a ConnectedDevice chosen by the caller
 * at creation time. get pulls one value from each provider on every call and hands them, together
 * with the device, to newInstance. The only qualifier recorded in the metadata is
 * com.brabefen.luna.dagger.IODispatcher.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import android.app.Application;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository;
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class GetWifiCredentialViewModel_Factory {
  public final Provider<Application> applicationProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public GetWifiCredentialViewModel_Factory(Provider<Application> applicationProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.bridgeCapabilitiesRepositoryProvider = bridgeCapabilitiesRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public GetWifiCredentialViewModel get(ConnectedDevice installDevice) {
    // The argument order is application, installDevice, lock repository, capabilities repository,
    // dispatcher; the device goes second, not last, to match newInstance.
    return newInstance(applicationProvider.get(), installDevice, lockRepositoryProvider.get(), bridgeCapabilitiesRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static GetWifiCredentialViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<LockRepository> lockRepositoryProvider,
      Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new GetWifiCredentialViewModel_Factory(applicationProvider, lockRepositoryProvider, bridgeCapabilitiesRepositoryProvider, dispatcherProvider);
  }

  /**
   * Static so callers that already hold every dependency can build the view model without
   * providers; the parameter order must match the constructor.
   */
  public static GetWifiCredentialViewModel newInstance(Application application,
      ConnectedDevice installDevice, LockRepository lockRepository,
      BridgeCapabilitiesRepository bridgeCapabilitiesRepository, CoroutineDispatcher dispatcher) {
    return new GetWifiCredentialViewModel(application, installDevice, lockRepository, bridgeCapabilitiesRepository, dispatcher);
  }
}
