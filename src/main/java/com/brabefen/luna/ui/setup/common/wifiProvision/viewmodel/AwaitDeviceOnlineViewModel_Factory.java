/*
 * Builds AwaitDeviceOnlineViewModel from three injected providers plus a step that the caller
 * supplies at creation time. get fetches a LockRepository, a BridgeRepository and a
 * CoroutineDispatcher from their providers on each call and passes them, together with the step,
 * to newInstance. The only qualifier recorded in the metadata is
 * com.brabefen.luna.dagger.IODispatcher.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.WifiSetupStep;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class AwaitDeviceOnlineViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public AwaitDeviceOnlineViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Each call asks every provider once; whether that yields new objects or shared ones depends on
   * how those bindings are scoped elsewhere.
   */
  public AwaitDeviceOnlineViewModel get(WifiSetupStep.AwaitDeviceOnline step) {
    return newInstance(lockRepositoryProvider.get(), bridgeRepositoryProvider.get(), step, dispatcherProvider.get());
  }

  public static AwaitDeviceOnlineViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AwaitDeviceOnlineViewModel_Factory(lockRepositoryProvider, bridgeRepositoryProvider, dispatcherProvider);
  }

  /**
   * The step sits third, between the repositories and the dispatcher, so this order must track the
   * view model's constructor exactly.
   */
  public static AwaitDeviceOnlineViewModel newInstance(LockRepository lockRepository,
      BridgeRepository bridgeRepository, WifiSetupStep.AwaitDeviceOnline step, CoroutineDispatcher dispatcher) {
    return new AwaitDeviceOnlineViewModel(lockRepository, bridgeRepository, step, dispatcher);
  }
}
