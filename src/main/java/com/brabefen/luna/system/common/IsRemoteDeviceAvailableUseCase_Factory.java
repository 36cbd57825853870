/*
 * Supplies IsRemoteDeviceAvailableUseCase instances to Dagger from a bridge repository and a lock
 * repository. get() pulls one value from each provider, bridge first, and hands both to
 * newInstance, which calls the constructor. Each get() therefore returns a distinct use case,
 * while the repositories are whatever their own bindings return.
 */
package com.brabefen.luna.system.common;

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
public final class IsRemoteDeviceAvailableUseCase_Factory implements Factory<IsRemoteDeviceAvailableUseCase> {
  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public IsRemoteDeviceAvailableUseCase_Factory(
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  @Override
  public IsRemoteDeviceAvailableUseCase get() {
    return newInstance(bridgeRepositoryProvider.get(), lockRepositoryProvider.get());
  }

  /**
   * Static entry point for wiring code. It only stores the two providers and reads neither of
   * them.
   */
  public static IsRemoteDeviceAvailableUseCase_Factory create(
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new IsRemoteDeviceAvailableUseCase_Factory(bridgeRepositoryProvider, lockRepositoryProvider);
  }

  /**
   * The argument order, bridge repository before lock repository, matches the constructor, and
   * get() passes its values in this same order.
   */
  public static IsRemoteDeviceAvailableUseCase newInstance(
      BridgeRepository bridgeRepository, LockRepository lockRepository) {
    return new IsRemoteDeviceAvailableUseCase(bridgeRepository, lockRepository);
  }
}
