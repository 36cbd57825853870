/*
 * Builds ConnectedDeviceSetupFactory objects for Dagger from three providers: an API client
 * wrapper, a bridge repository and a lock repository. create stores the providers. Each get()
 * pulls one value from every provider and passes them to newInstance, which calls the constructor
 * in that fixed argument order. newInstance can also be called on its own when the three
 * dependencies are already at hand.
 */
package com.brabefen.luna.wifi.setup;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConnectedDeviceSetupFactory_Factory implements Factory<ConnectedDeviceSetupFactory> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public ConnectedDeviceSetupFactory_Factory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  @Override
  public ConnectedDeviceSetupFactory get() {
    // Nothing is cached here: every call constructs a new object, so any reuse must come from
    // whoever holds this factory.
    return newInstance(apiClientWrapperProvider.get(), bridgeRepositoryProvider.get(), lockRepositoryProvider.get());
  }

  public static ConnectedDeviceSetupFactory_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new ConnectedDeviceSetupFactory_Factory(apiClientWrapperProvider, bridgeRepositoryProvider, lockRepositoryProvider);
  }

  public static ConnectedDeviceSetupFactory newInstance(
      BrabeFenAPIClientWrapper apiClientWrapper, BridgeRepository bridgeRepository,
      LockRepository lockRepository) {
    return new ConnectedDeviceSetupFactory(apiClientWrapper, bridgeRepository, lockRepository);
  }
}
