/*
 * Builds BridgeFactoryResetViewModel instances by combining a lockId given by the caller with six
 * dependencies drawn from injected providers. The assisted factory implementation calls get with
 * the lockId. get reads each provider at that moment and passes the values to newInstance, which
 * calls the constructor. create is a static wrapper around the constructor, and newInstance can be
 * called directly when every dependency is already at hand.
 */
package com.brabefen.luna.settings.bridgeV2.factoryreset.viewmodel;

import com.brabefen.luna.repository.CheckUserRegionRepository;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.settings.bridgeV2.repo.BridgeSettingRepository;
import com.brabefen.luna.ui.settings.dualLock.usecase.IsLinkedLockUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata names the IODispatcher qualifier, which selects the CoroutineDispatcher
 * binding that ioDispatcherProvider supplies.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class BridgeFactoryResetViewModel_Factory {
  public final Provider<BridgeSettingRepository> bridgeSettingRepositoryProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CheckUserRegionRepository> checkUserRegionRepositoryProvider;

  public final Provider<IsLinkedLockUseCase> isLinkedLockUseCaseProvider;

  /**
   * Supplies whichever dispatcher is bound under the IODispatcher qualifier.
   */
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public BridgeFactoryResetViewModel_Factory(
      Provider<BridgeSettingRepository> bridgeSettingRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CheckUserRegionRepository> checkUserRegionRepositoryProvider,
      Provider<IsLinkedLockUseCase> isLinkedLockUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.bridgeSettingRepositoryProvider = bridgeSettingRepositoryProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.checkUserRegionRepositoryProvider = checkUserRegionRepositoryProvider;
    this.isLinkedLockUseCaseProvider = isLinkedLockUseCaseProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * The argument order must match newInstance: lockId first, then the four repositories, the use
   * case and the dispatcher.
   */
  public BridgeFactoryResetViewModel get(String lockId) {
    return newInstance(lockId, bridgeSettingRepositoryProvider.get(), deviceResourceRepositoryProvider.get(), lockRepositoryProvider.get(), checkUserRegionRepositoryProvider.get(), isLinkedLockUseCaseProvider.get(), ioDispatcherProvider.get());
  }

  public static BridgeFactoryResetViewModel_Factory create(
      Provider<BridgeSettingRepository> bridgeSettingRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CheckUserRegionRepository> checkUserRegionRepositoryProvider,
      Provider<IsLinkedLockUseCase> isLinkedLockUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new BridgeFactoryResetViewModel_Factory(bridgeSettingRepositoryProvider, deviceResourceRepositoryProvider, lockRepositoryProvider, checkUserRegionRepositoryProvider, isLinkedLockUseCaseProvider, ioDispatcherProvider);
  }

  /**
   * Skips the providers entirely, so callers must pass every dependency themselves. None of them
   * is checked for null here.
   */
  public static BridgeFactoryResetViewModel newInstance(String lockId,
      BridgeSettingRepository bridgeSettingRepository,
      DeviceResourceRepository deviceResourceRepository, LockRepository lockRepository,
      CheckUserRegionRepository checkUserRegionRepository,
      IsLinkedLockUseCase isLinkedLockUseCase, CoroutineDispatcher ioDispatcher) {
    return new BridgeFactoryResetViewModel(lockId, bridgeSettingRepository, deviceResourceRepository, lockRepository, checkUserRegionRepository, isLinkedLockUseCase, ioDispatcher);
  }
}
