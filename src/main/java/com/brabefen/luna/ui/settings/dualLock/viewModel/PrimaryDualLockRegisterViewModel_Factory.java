/*
 * Creates PrimaryDualLockRegisterViewModel instances from a runtime lockId plus a lock repository,
 * a device resource repository and a coroutine dispatcher. Each dependency is fetched from its
 * provider when get is called. get resolves the providers and delegates to the static newInstance,
 * which alone calls the constructor. The qualifier metadata marks the dispatcher as the
 * IODispatcher binding.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel;

import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class PrimaryDualLockRegisterViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public PrimaryDualLockRegisterViewModel_Factory(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public PrimaryDualLockRegisterViewModel get(String lockId) {
    // lockId is passed first, ahead of the three injected values, to match the constructor's
    // parameter order. The providers are queried in the order listed.
    return newInstance(lockId, lockRepositoryProvider.get(), deviceResourceRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static PrimaryDualLockRegisterViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new PrimaryDualLockRegisterViewModel_Factory(lockRepositoryProvider, deviceResourceRepositoryProvider, dispatcherProvider);
  }

  /**
   * Usable directly with already-resolved dependencies, bypassing the providers entirely.
   */
  public static PrimaryDualLockRegisterViewModel newInstance(String lockId,
      LockRepository lockRepository, DeviceResourceRepository deviceResourceRepository,
      CoroutineDispatcher dispatcher) {
    return new PrimaryDualLockRegisterViewModel(lockId, lockRepository, deviceResourceRepository, dispatcher);
  }
}
