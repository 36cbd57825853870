/*
 * Builds UnityModuleRegistrationViewModel objects from a lock id and a clear-entry-codes flag
 * given on each call. It adds a LockRepository, a LockCapabilitiesRepository and an IO dispatcher
 * taken from providers held since construction. get reads each provider again and passes all five
 * values to newInstance, which maps them onto the view model constructor.
 * UnityModuleRegistrationViewModelFactory_Impl forwards its create calls to get.
 */
package com.brabefen.luna.ui.setup.lock.unity;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UnityModuleRegistrationViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  // Carries the IODispatcher qualifier named in the class annotation.
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public UnityModuleRegistrationViewModel_Factory(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  public static UnityModuleRegistrationViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new UnityModuleRegistrationViewModel_Factory(lockRepositoryProvider, lockCapabilitiesRepositoryProvider, ioDispatcherProvider);
  }

  // The constructor order differs from get's parameters: the flag comes fourth, between the
  // capabilities repository and the dispatcher. Keep this order in step with the constructor.
  public static UnityModuleRegistrationViewModel newInstance(String lockId,
      LockRepository lockRepository, LockCapabilitiesRepository lockCapabilitiesRepository,
      boolean clearExistingEntryCodes, CoroutineDispatcher ioDispatcher) {
    return new UnityModuleRegistrationViewModel(lockId, lockRepository, lockCapabilitiesRepository, clearExistingEntryCodes, ioDispatcher);
  }

  public UnityModuleRegistrationViewModel get(String lockId, boolean clearExistingEntryCodes) {
    // Takes a new value from each provider per call, so two view models share repositories only if
    // the providers are scoped.
    return newInstance(lockId, lockRepositoryProvider.get(), lockCapabilitiesRepositoryProvider.get(), clearExistingEntryCodes, ioDispatcherProvider.get());
  }
}
