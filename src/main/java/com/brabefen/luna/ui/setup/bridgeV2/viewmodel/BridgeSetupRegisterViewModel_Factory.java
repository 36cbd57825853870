/*
 * Builds BridgeSetupRegisterViewModel instances from a BridgeSetupType supplied per call plus four
 * provider-fetched dependencies: a BridgeRepository, a LockRepository, a
 * ConnectedDeviceSetupFactory and an IODispatcher-qualified CoroutineDispatcher. It offers
 * get(bridgeSetupType) instead of a no-argument get, so it is reached through
 * BridgeSetupRegisterViewModelFactory_Impl, which supplies the type. create wires providers into a
 * new factory. newInstance is the direct constructor path.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType;
import com.brabefen.luna.wifi.setup.ConnectedDeviceSetupFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class BridgeSetupRegisterViewModel_Factory {
  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<ConnectedDeviceSetupFactory> connectedDeviceSetupFactoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public BridgeSetupRegisterViewModel_Factory(Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<ConnectedDeviceSetupFactory> connectedDeviceSetupFactoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.connectedDeviceSetupFactoryProvider = connectedDeviceSetupFactoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public BridgeSetupRegisterViewModel get(BridgeSetupType bridgeSetupType) {
    // The setup type goes in first, then each of the four providers is read once in constructor
    // order. A new view model results every time.
    return newInstance(bridgeSetupType, bridgeRepositoryProvider.get(), lockRepositoryProvider.get(), connectedDeviceSetupFactoryProvider.get(), dispatcherProvider.get());
  }

  public static BridgeSetupRegisterViewModel_Factory create(
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<ConnectedDeviceSetupFactory> connectedDeviceSetupFactoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new BridgeSetupRegisterViewModel_Factory(bridgeRepositoryProvider, lockRepositoryProvider, connectedDeviceSetupFactoryProvider, dispatcherProvider);
  }

  public static BridgeSetupRegisterViewModel newInstance(BridgeSetupType bridgeSetupType,
      BridgeRepository bridgeRepository, LockRepository lockRepository,
      ConnectedDeviceSetupFactory connectedDeviceSetupFactory, CoroutineDispatcher dispatcher) {
    // The setup type comes first in the constructor, ahead of the injected dependencies, and any
    // reordering here must match that constructor.
    return new BridgeSetupRegisterViewModel(bridgeSetupType, bridgeRepository, lockRepository, connectedDeviceSetupFactory, dispatcher);
  }
}
