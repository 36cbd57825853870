/*
 * Creates LockConnectToRemoteDeviceViewModel objects from seven injected dependencies plus a
 * device SSID given when each one is created. create only keeps the providers. get pulls a value
 * from every provider on each call and hands them, with the SSID, to newInstance, which invokes
 * the constructor in parameter order. The metadata annotation lists an IODispatcher qualifier
 * among the dependencies. Unlike the hub factory, no Application is involved.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.viewmodel;

import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class LockConnectToRemoteDeviceViewModel_Factory {
  /**
   * Stored as providers, so every get call asks them again. Whether the result is shared depends
   * on each binding's scope.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<WindowActuatorHubRepository> windowActuatorHubRepositoryProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider;

  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  /**
   * Assigns the seven providers without calling any of them.
   */
  public LockConnectToRemoteDeviceViewModel_Factory(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<WindowActuatorHubRepository> windowActuatorHubRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.windowActuatorSystemRepositoryProvider = windowActuatorSystemRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.windowActuatorHubRepositoryProvider = windowActuatorHubRepositoryProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.bridgeCapabilitiesRepositoryProvider = bridgeCapabilitiesRepositoryProvider;
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
  }

  public LockConnectToRemoteDeviceViewModel get(String deviceSSID) {
    // Resolution runs in argument order, dispatcher first and SSID last. A throwing provider
    // aborts before the constructor is reached, and the SSID is forwarded as given.
    return newInstance(dispatcherProvider.get(), windowActuatorSystemRepositoryProvider.get(), lockRepositoryProvider.get(), windowActuatorHubRepositoryProvider.get(), houseRepositoryProvider.get(), bridgeCapabilitiesRepositoryProvider.get(), bridgeRepositoryProvider.get(), deviceSSID);
  }

  /**
   * Same as the constructor. Arguments bind by position, so their order must follow the parameter
   * list.
   */
  public static LockConnectToRemoteDeviceViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<WindowActuatorHubRepository> windowActuatorHubRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider) {
    return new LockConnectToRemoteDeviceViewModel_Factory(dispatcherProvider, windowActuatorSystemRepositoryProvider, lockRepositoryProvider, windowActuatorHubRepositoryProvider, houseRepositoryProvider, bridgeCapabilitiesRepositoryProvider, bridgeRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold resolved dependencies. The argument
   * order matches LockConnectToRemoteDeviceViewModel's constructor.
   */
  public static LockConnectToRemoteDeviceViewModel newInstance(CoroutineDispatcher dispatcher,
      WindowActuatorSystemRepository windowActuatorSystemRepository,
      LockRepository lockRepository, WindowActuatorHubRepository windowActuatorHubRepository,
      HouseRepository houseRepository, BridgeCapabilitiesRepository bridgeCapabilitiesRepository,
      BridgeRepository bridgeRepository, String deviceSSID) {
    return new LockConnectToRemoteDeviceViewModel(dispatcher, windowActuatorSystemRepository, lockRepository, windowActuatorHubRepository, houseRepository, bridgeCapabilitiesRepository, bridgeRepository, deviceSSID);
  }
}
