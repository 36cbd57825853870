/*
 * Builds VacationModeViewModel objects, which need a lock id at runtime as well as injected
 * dependencies. That is why this class does not implement Factory: get takes the id as an
 * argument. VacationModeViewModelFactory_Impl calls get(privateLockId). get then resolves the lock
 * repository, bridge setting repository and dispatcher providers and passes all four values to
 * newInstance in that order.
 */
package com.brabefen.luna.ui.settings.vacationMode;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.settings.bridgeV2.repo.BridgeSettingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VacationModeViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<BridgeSettingRepository> bridgeSettingRepositoryProvider;

  // This is the only CoroutineDispatcher input, so it is the one the IODispatcher qualifier in the
  // class annotation applies to.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public VacationModeViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<BridgeSettingRepository> bridgeSettingRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.bridgeSettingRepositoryProvider = bridgeSettingRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  // The id is passed on unchanged and unchecked. The providers are asked again on every call, so
  // each id gets a new view model.
  public VacationModeViewModel get(String privateLockId) {
    return newInstance(privateLockId, lockRepositoryProvider.get(), bridgeSettingRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static VacationModeViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BridgeSettingRepository> bridgeSettingRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new VacationModeViewModel_Factory(lockRepositoryProvider, bridgeSettingRepositoryProvider, dispatcherProvider);
  }

  public static VacationModeViewModel newInstance(String privateLockId,
      LockRepository lockRepository, BridgeSettingRepository bridgeSettingRepository,
      CoroutineDispatcher dispatcher) {
    return new VacationModeViewModel(privateLockId, lockRepository, bridgeSettingRepository, dispatcher);
  }
}
