/*
 * Builds CredentialListViewModel instances for dependency injection by holding one Provider per
 * constructor dependency and resolving all five each time get() is called. The static create
 * method wraps existing providers in a new factory. newInstance is the only place that calls the
 * view model constructor, so get() and any direct caller go through the same path. The dispatcher
 * dependency is looked up under the IODispatcher qualifier named in the class annotations.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.CredentialRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class CredentialListViewModel_Factory implements Factory<CredentialListViewModel> {
  // Providers are kept rather than resolved values, so each get() call asks them again; whether
  // that yields a shared or a new object depends on each provider's own binding.
  public final Provider<AccessControlRepository> accessControlRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CredentialRepository> credentialRepositoryProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public CredentialListViewModel_Factory(
      Provider<AccessControlRepository> accessControlRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.accessControlRepositoryProvider = accessControlRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CredentialListViewModel get() {
    // Dependencies are resolved in constructor parameter order, and if any provider throws, no
    // view model is built.
    return newInstance(accessControlRepositoryProvider.get(), lockRepositoryProvider.get(), credentialRepositoryProvider.get(), ioDispatcherProvider.get(), savedStateHandleProvider.get());
  }

  public static CredentialListViewModel_Factory create(
      Provider<AccessControlRepository> accessControlRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CredentialListViewModel_Factory(accessControlRepositoryProvider, lockRepositoryProvider, credentialRepositoryProvider, ioDispatcherProvider, savedStateHandleProvider);
  }

  // Arguments must follow this exact order, which matches the view model constructor: access
  // control repository, lock repository, credential repository, dispatcher, then saved state
  // handle.
  public static CredentialListViewModel newInstance(
      AccessControlRepository accessControlRepository, LockRepository lockRepository,
      CredentialRepository credentialRepository, CoroutineDispatcher ioDispatcher,
      SavedStateHandle savedStateHandle) {
    return new CredentialListViewModel(accessControlRepository, lockRepository, credentialRepository, ioDispatcher, savedStateHandle);
  }
}
