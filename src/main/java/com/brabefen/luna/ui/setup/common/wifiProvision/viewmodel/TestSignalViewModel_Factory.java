/*
 * Builds TestSignalViewModel instances from three caller values (device, an isApEnabled flag and a
 * list of signal types) and five dependencies that the container supplies through providers. get
 * resolves every provider at call time and passes the results, with the caller values, to the
 * static newInstance. newInstance calls the view-model constructor with the caller values first
 * and the resolved dependencies after. The dispatcher is the one bound under the IODispatcher
 * qualifier recorded in the class metadata. Whether the repositories or the listener are shared
 * between view models depends on their own bindings, not on this class.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.utils.NetworkConnectionListener;
import com.brabefen.luna.wifi.setup.ConnectedDeviceSetupFactory;
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.List;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class TestSignalViewModel_Factory {
  /**
   * Supplies the qualified dispatcher, which is the fourth constructor argument after the three
   * caller values.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Resolved per get call and passed on as the fifth argument.
   */
  public final Provider<ConnectedDeviceSetupFactory> connectedDeviceSetupFactoryProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  /**
   * Last provider, and the last constructor argument.
   */
  public final Provider<NetworkConnectionListener> networkConnectionListenerProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get runs.
   */
  public TestSignalViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ConnectedDeviceSetupFactory> connectedDeviceSetupFactoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<NetworkConnectionListener> networkConnectionListenerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.connectedDeviceSetupFactoryProvider = connectedDeviceSetupFactoryProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.networkConnectionListenerProvider = networkConnectionListenerProvider;
  }

  /**
   * Calls each of the five providers exactly once per view model. The list is handed on as the
   * same reference, so changes the caller makes to it later are not isolated here. Argument order:
   * device, flag, list, dispatcher, setup factory, device repository, lock repository, listener.
   */
  public TestSignalViewModel get(ConnectedDevice connectedDevice, boolean isApEnabled,
      List<? extends TestSignalViewModel.SIGNAL_TYPE> signalTypes) {
    return newInstance(connectedDevice, isApEnabled, signalTypes, dispatcherProvider.get(), connectedDeviceSetupFactoryProvider.get(), deviceResourceRepositoryProvider.get(), lockRepositoryProvider.get(), networkConnectionListenerProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the five providers in the field order.
   */
  public static TestSignalViewModel_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ConnectedDeviceSetupFactory> connectedDeviceSetupFactoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<NetworkConnectionListener> networkConnectionListenerProvider) {
    return new TestSignalViewModel_Factory(dispatcherProvider, connectedDeviceSetupFactoryProvider, deviceResourceRepositoryProvider, lockRepositoryProvider, networkConnectionListenerProvider);
  }

  /**
   * Calls the constructor directly with resolved values. The repository parameters have distinct
   * types, so the compiler checks their order, but the order must still match the constructor.
   */
  public static TestSignalViewModel newInstance(ConnectedDevice connectedDevice, boolean isApEnabled,
      List<? extends TestSignalViewModel.SIGNAL_TYPE> signalTypes, CoroutineDispatcher dispatcher,
      ConnectedDeviceSetupFactory connectedDeviceSetupFactory,
      DeviceResourceRepository deviceResourceRepository, LockRepository lockRepository,
      NetworkConnectionListener networkConnectionListener) {
    return new TestSignalViewModel(connectedDevice, isApEnabled, signalTypes, dispatcher, connectedDeviceSetupFactory, deviceResourceRepository, lockRepository, networkConnectionListener);
  }
}
