/*
 * Supplies ChooseTransportModeForLockUseCase instances to Dagger, built from a bridge repository
 * and a lock repository. Calling get() reads the bridge provider, then the lock provider, and
 * passes both values to newInstance. No instance is cached here, so two get() calls yield two
 * separate use case objects.
 */
package com.brabefen.luna.system.credential;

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
public final class ChooseTransportModeForLockUseCase_Factory implements Factory<ChooseTransportModeForLockUseCase> {
  /**
   * Both providers stay unread until get() runs. Because their generic types differ, passing them
   * in swapped order to create or the constructor fails to compile rather than mixing them up.
   */
  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public ChooseTransportModeForLockUseCase_Factory(
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  @Override
  public ChooseTransportModeForLockUseCase get() {
    return newInstance(bridgeRepositoryProvider.get(), lockRepositoryProvider.get());
  }

  /**
   * Only wraps the providers in a new factory; no repository is obtained at this point.
   */
  public static ChooseTransportModeForLockUseCase_Factory create(
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new ChooseTransportModeForLockUseCase_Factory(bridgeRepositoryProvider, lockRepositoryProvider);
  }

  /**
   * Direct construction path that needs no providers. get() uses it too, after resolving both
   * repositories.
   */
  public static ChooseTransportModeForLockUseCase newInstance(
      BridgeRepository bridgeRepository, LockRepository lockRepository) {
    return new ChooseTransportModeForLockUseCase(bridgeRepository, lockRepository);
  }
}
