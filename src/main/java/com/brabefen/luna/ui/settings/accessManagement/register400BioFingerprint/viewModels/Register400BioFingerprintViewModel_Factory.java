/*
 * Builds Register400BioFingerprintViewModel from two injected providers plus two values supplied
 * on each call. get pulls a LockRepository and a CoroutineDispatcher from the providers at call
 * time. It passes them, with the lock name and device address, to newInstance, which calls the
 * constructor directly. The qualifier metadata ties the dispatcher to the IODispatcher binding.
 */
package com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.viewModels;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class Register400BioFingerprintViewModel_Factory {
  public final Provider<LockRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public Register400BioFingerprintViewModel_Factory(Provider<LockRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public Register400BioFingerprintViewModel get(String lockName, String bleDeviceAddress) {
    // The providers are queried on every call rather than in the constructor, so the scopes of
    // their bindings decide whether view models share a repository or dispatcher.
    return newInstance(repositoryProvider.get(), lockName, bleDeviceAddress, dispatcherProvider.get());
  }

  public static Register400BioFingerprintViewModel_Factory create(
      Provider<LockRepository> repositoryProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new Register400BioFingerprintViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  public static Register400BioFingerprintViewModel newInstance(LockRepository repository,
      String lockName, String bleDeviceAddress, CoroutineDispatcher dispatcher) {
    // Argument order matches the constructor: repository, lock name, device address, dispatcher.
    return new Register400BioFingerprintViewModel(repository, lockName, bleDeviceAddress, dispatcher);
  }
}
