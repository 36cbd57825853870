/*
 * Builds UnregisterInteractiveCredentialViewModel instances from three values given by the caller
 * (lock id, credential id, credential type) and five dependencies taken from injected providers.
 * get resolves each provider at call time and passes everything to newInstance, which only calls
 * the view model constructor. create is a static shortcut for the constructor. The class-level
 * qualifier metadata records that the IODispatcher qualifier is used among the dependencies this
 * class receives.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel;

import android.app.Application;

import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.CredentialRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class UnregisterInteractiveCredentialViewModel_Factory {
  /**
   * The class keeps providers rather than values, so each get call asks every provider again;
   * whether that yields a new or a shared object depends on the scope of that binding.
   */
  public final Provider<Application> applicationProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CredentialRepository> credentialRepositoryProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public UnregisterInteractiveCredentialViewModel_Factory(
      Provider<Application> applicationProvider, Provider<LockRepository> lockRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public UnregisterInteractiveCredentialViewModel get(String lockId, String credentialId,
      CredentialType type) {
    // The argument order must match the view model constructor: application, the three values from
    // the caller, the lock repository, the credential repository, the URL creator and then the
    // dispatcher. This order differs from the register factory, where the URL creator comes before
    // the lock repository, so do not copy argument lists between the two. Each provider is queried
    // exactly once per call.
    return newInstance(applicationProvider.get(), lockId, credentialId, type, lockRepositoryProvider.get(), credentialRepositoryProvider.get(), brandedUrlCreatorProvider.get(), dispatcherProvider.get());
  }

  public static UnregisterInteractiveCredentialViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<LockRepository> lockRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    // The providers go to the constructor in the same order as its parameters, and that order
    // matches the field declarations.
    return new UnregisterInteractiveCredentialViewModel_Factory(applicationProvider, lockRepositoryProvider, credentialRepositoryProvider, brandedUrlCreatorProvider, dispatcherProvider);
  }

  /**
   * Callers that already hold every dependency can use this to build the view model without any
   * providers.
   */
  public static UnregisterInteractiveCredentialViewModel newInstance(Application application,
      String lockId, String credentialId, CredentialType type, LockRepository lockRepository,
      CredentialRepository credentialRepository, BrandedUrlCreator brandedUrlCreator,
      CoroutineDispatcher dispatcher) {
    return new UnregisterInteractiveCredentialViewModel(application, lockId, credentialId, type, lockRepository, credentialRepository, brandedUrlCreator, dispatcher);
  }
}
