/*
 * Builds DeviceSetupAddOwnersViewModel instances by joining values the container supplies with
 * values the caller supplies for each screen. The three Provider fields hold the lock repository,
 * the doorbell repository and the coroutine dispatcher marked with the IODispatcher qualifier. get
 * asks each provider for a value at call time and passes them to newInstance, together with the
 * lock id, lock name, doorbell id and DeviceSetupAddOwnersRepository. create is the static entry
 * the component uses to build this factory.
 */
package com.brabefen.luna.ui.setup.common.deviceSetupAddOwners;

import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.LockRepository;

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
public final class DeviceSetupAddOwnersViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public DeviceSetupAddOwnersViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public DeviceSetupAddOwnersViewModel get(String lockId, String lockName, String doorbellId,
      DeviceSetupAddOwnersRepository repository) {
    // Each call asks the providers again, so whether two ViewModels share a repository depends on
    // how that repository is scoped in the component, not on this class.
    return newInstance(lockRepositoryProvider.get(), doorbellRepositoryProvider.get(), lockId, lockName, doorbellId, repository, dispatcherProvider.get());
  }

  public static DeviceSetupAddOwnersViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DeviceSetupAddOwnersViewModel_Factory(lockRepositoryProvider, doorbellRepositoryProvider, dispatcherProvider);
  }

  public static DeviceSetupAddOwnersViewModel newInstance(LockRepository lockRepository,
      DoorbellRepository doorbellRepository, String lockId, String lockName, String doorbellId,
      DeviceSetupAddOwnersRepository repository, CoroutineDispatcher dispatcher) {
    // The argument order must match the ViewModel constructor: lockRepository, doorbellRepository,
    // lockId, lockName, doorbellId, repository, dispatcher. The three ids are all String, so
    // swapping two of them would still compile.
    return new DeviceSetupAddOwnersViewModel(lockRepository, doorbellRepository, lockId, lockName, doorbellId, repository, dispatcher);
  }
}
