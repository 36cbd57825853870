/*
 * Builds SetupLockViewModel objects from a mix of injected and per-call arguments. The repository
 * and the dispatcher, marked with the IODispatcher qualifier, come from providers, while the lock
 * capabilities, capability input and pro flag arrive with each call. get resolves both providers
 * afresh on every call and passes everything to newInstance.
 */
package com.brabefen.luna.ui.setup.setupLock;

import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class SetupLockViewModel_Factory {
  /**
   * Queried on each get call, so whether ViewModels share a repository depends on how this
   * provider is scoped.
   */
  public final Provider<LockRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public SetupLockViewModel_Factory(Provider<LockRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public SetupLockViewModel get(LockCapabilities lockCapabilities,
      CapabilitiesInput capabilitiesInput, boolean isLockPro) {
    // The constructor takes the repository first and the dispatcher last, with the three per-call
    // values between them in their given order.
    return newInstance(repositoryProvider.get(), lockCapabilities, capabilitiesInput, isLockPro, dispatcherProvider.get());
  }

  public static SetupLockViewModel_Factory create(Provider<LockRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SetupLockViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  public static SetupLockViewModel newInstance(LockRepository repository,
      LockCapabilities lockCapabilities, CapabilitiesInput capabilitiesInput, boolean isLockPro,
      CoroutineDispatcher dispatcher) {
    return new SetupLockViewModel(repository, lockCapabilities, capabilitiesInput, isLockPro, dispatcher);
  }
}
