/*
 * Builds DisconnectBridgeFragmentViewModel objects by combining the bridge and lock ids from the
 * caller with a bridge repository, a lock repository and a coroutine dispatcher taken from
 * providers. The providers are stored at construction, either directly or through create. They are
 * asked for values only when get runs, so no dependency is resolved before a view model is
 * requested.
 */
package com.brabefen.luna.ui.settings.viewmodel;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class DisconnectBridgeFragmentViewModel_Factory {
  /**
   * Read on every get call, so its binding decides whether view models share one repository
   * instance.
   */
  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public DisconnectBridgeFragmentViewModel_Factory(
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static DisconnectBridgeFragmentViewModel_Factory create(
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DisconnectBridgeFragmentViewModel_Factory(bridgeRepositoryProvider, lockRepositoryProvider, dispatcherProvider);
  }

  /**
   * Static route that takes dependencies already resolved, skipping the providers. The arguments
   * keep the view model constructor's order: the ids first, then the repositories, then the
   * dispatcher.
   */
  public static DisconnectBridgeFragmentViewModel newInstance(String bridgeId, String lockId,
      BridgeRepository bridgeRepository, LockRepository lockRepository,
      CoroutineDispatcher dispatcher) {
    return new DisconnectBridgeFragmentViewModel(bridgeId, lockId, bridgeRepository, lockRepository, dispatcher);
  }

  /**
   * Called through the adapter's create method. Mixing the arguments supplied per call with the
   * injected ones is what lets the same factory serve different bridges.
   */
  public DisconnectBridgeFragmentViewModel get(String bridgeId, String lockId) {
    // On each call the providers are queried in a fixed order: bridge repository, lock repository,
    // then dispatcher.
    return newInstance(bridgeId, lockId, bridgeRepositoryProvider.get(), lockRepositoryProvider.get(), dispatcherProvider.get());
  }
}
