/*
 * Builds WifiProvisionViewModel instances by joining two values chosen per call, the connected
 * device and the workflow type, with six dependencies drawn from injected providers. create wraps
 * the providers once, and get is then called for each view model: it resolves every provider
 * afresh and passes the results through newInstance to the view model constructor. newInstance can
 * also be called directly when all eight arguments are already in hand. Apart from the six final
 * provider fields, the factory holds no state.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.wifi.setup.model.WorkFlowType;
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@ScopeMetadata
public final class WifiProvisionViewModel_Factory {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  /**
   * Supplies the CoroutineDispatcher passed to the view model; IODispatcher is the only qualifier
   * recorded on the class.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public WifiProvisionViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
  }

  /**
   * Static alternative to the constructor, taking the same six providers in the same order.
   */
  public static WifiProvisionViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider) {
    return new WifiProvisionViewModel_Factory(savedStateHandleProvider, deviceResourceRepositoryProvider, dispatcherProvider, lockRepositoryProvider, bridgeRepositoryProvider, doorbellRepositoryProvider);
  }

  /**
   * Argument order must match the WifiProvisionViewModel constructor: the saved state handle
   * first, then the two per-call values, then the five remaining dependencies.
   */
  public static WifiProvisionViewModel newInstance(SavedStateHandle savedStateHandle,
      ConnectedDevice device, WorkFlowType workFlow,
      DeviceResourceRepository deviceResourceRepository, CoroutineDispatcher dispatcher,
      LockRepository lockRepository, BridgeRepository bridgeRepository,
      DoorbellRepository doorbellRepository) {
    return new WifiProvisionViewModel(savedStateHandle, device, workFlow, deviceResourceRepository, dispatcher, lockRepository, bridgeRepository, doorbellRepository);
  }

  /**
   * Each call takes a new value from every provider in field order. For example, two calls with
   * different devices yield two separate view models, and their repositories are shared only if
   * those providers return the same object each time.
   */
  public WifiProvisionViewModel get(ConnectedDevice device, WorkFlowType workFlow) {
    return newInstance(savedStateHandleProvider.get(), device, workFlow, deviceResourceRepositoryProvider.get(), dispatcherProvider.get(), lockRepositoryProvider.get(), bridgeRepositoryProvider.get(), doorbellRepositoryProvider.get());
  }
}
