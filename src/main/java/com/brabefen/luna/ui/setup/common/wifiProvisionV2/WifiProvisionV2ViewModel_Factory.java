/*
 * Builds WifiProvisionV2ViewModel instances by joining the connected device and its DeviceInfo,
 * chosen per call, with six dependencies drawn from injected providers. Those are the Application,
 * a coroutine dispatcher, two repositories, a bridge-capabilities repository and a
 * ConnectedDeviceSetupFactory. create wraps the providers once; get then resolves each provider
 * anew for every view model and hands everything to newInstance, which calls the view model
 * constructor. WifiProvisionV2ViewModel_Factory_Impl delegates to get to serve the
 * WifiProvisionV2ViewModel.Factory interface.
 */
package com.brabefen.luna.ui.setup.common.wifiProvisionV2;

import android.app.Application;

import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository;
import com.brabefen.luna.wifi.setup.ConnectedDeviceSetupFactory;
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@ScopeMetadata
public final class WifiProvisionV2ViewModel_Factory {
  public final Provider<Application> applicationProvider;

  /**
   * Supplies the CoroutineDispatcher for the view model; IODispatcher is the one qualifier
   * recorded on the class.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider;

  public final Provider<ConnectedDeviceSetupFactory> connectedDeviceSetupFactoryProvider;

  public WifiProvisionV2ViewModel_Factory(Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider,
      Provider<ConnectedDeviceSetupFactory> connectedDeviceSetupFactoryProvider) {
    this.applicationProvider = applicationProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.bridgeCapabilitiesRepositoryProvider = bridgeCapabilitiesRepositoryProvider;
    this.connectedDeviceSetupFactoryProvider = connectedDeviceSetupFactoryProvider;
  }

  /**
   * Static alternative to the constructor, taking the same six providers in the same order.
   */
  public static WifiProvisionV2ViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider,
      Provider<ConnectedDeviceSetupFactory> connectedDeviceSetupFactoryProvider) {
    return new WifiProvisionV2ViewModel_Factory(applicationProvider, dispatcherProvider, deviceResourceRepositoryProvider, lockRepositoryProvider, bridgeCapabilitiesRepositoryProvider, connectedDeviceSetupFactoryProvider);
  }

  /**
   * Argument order follows the view model constructor: the application first, then the two
   * per-call values, then the remaining dependencies in field order.
   */
  public static WifiProvisionV2ViewModel newInstance(Application application, ConnectedDevice device,
      DeviceInfo deviceInfo, CoroutineDispatcher dispatcher,
      DeviceResourceRepository deviceResourceRepository, LockRepository lockRepository,
      BridgeCapabilitiesRepository bridgeCapabilitiesRepository,
      ConnectedDeviceSetupFactory connectedDeviceSetupFactory) {
    return new WifiProvisionV2ViewModel(application, device, deviceInfo, dispatcher, deviceResourceRepository, lockRepository, bridgeCapabilitiesRepository, connectedDeviceSetupFactory);
  }

  /**
   * Every call takes fresh values from all six providers. For example, two devices set up in turn
   * get two view models, and those share a repository only if its provider returns the same object
   * each time.
   */
  public WifiProvisionV2ViewModel get(ConnectedDevice device, DeviceInfo deviceInfo) {
    return newInstance(applicationProvider.get(), device, deviceInfo, dispatcherProvider.get(), deviceResourceRepositoryProvider.get(), lockRepositoryProvider.get(), bridgeCapabilitiesRepositoryProvider.get(), connectedDeviceSetupFactoryProvider.get());
  }
}
