/*
 * Builds SecondaryDualLockRegisterViewModel instances by joining two strings given per request
 * with a lock repository, a device resource repository and a coroutine dispatcher taken from
 * injected providers. SecondaryDualLockRegisterViewModelFactory_Impl reaches this class through
 * get, and newInstance is the one place that calls the constructor. The qualifier metadata records
 * that the dispatcher is bound under the IODispatcher qualifier.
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
public final class SecondaryDualLockRegisterViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  /**
   * Each get call reads this provider once, so the dispatcher is chosen by its binding and not
   * stored here.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public SecondaryDualLockRegisterViewModel_Factory(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Reads each provider once per request in field order, then passes both strings through
   * unchanged; null strings are not checked here and reach the constructor as given.
   */
  public SecondaryDualLockRegisterViewModel get(String primaryLockId,
      String existingSecondaryLock) {
    return newInstance(primaryLockId, existingSecondaryLock, lockRepositoryProvider.get(), deviceResourceRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static SecondaryDualLockRegisterViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SecondaryDualLockRegisterViewModel_Factory(lockRepositoryProvider, deviceResourceRepositoryProvider, dispatcherProvider);
  }

  /**
   * Argument order must match the view model constructor exactly: the two strings, then the two
   * repositories, then the dispatcher.
   */
  public static SecondaryDualLockRegisterViewModel newInstance(String primaryLockId,
      String existingSecondaryLock, LockRepository lockRepository,
      DeviceResourceRepository deviceResourceRepository, CoroutineDispatcher dispatcher) {
    return new SecondaryDualLockRegisterViewModel(primaryLockId, existingSecondaryLock, lockRepository, deviceResourceRepository, dispatcher);
  }
}
