/*
 * Builds RegisterInteractiveCredentialViewModel instances from three values given by the caller
 * (lock id, user, credential type) and four dependencies taken from injected providers. get
 * resolves each provider at call time and hands everything to newInstance, which only calls the
 * view model constructor. create is a static shortcut for the constructor. The class-level
 * qualifier metadata records that the IODispatcher qualifier is used among the dependencies this
 * class receives.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel;

import android.app.Application;

import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialUser;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class RegisterInteractiveCredentialViewModel_Factory {
  /**
   * The class keeps providers rather than values, so each get call asks every provider again;
   * whether that yields a new or a shared object depends on the scope of that binding.
   */
  public final Provider<Application> applicationProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public RegisterInteractiveCredentialViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public RegisterInteractiveCredentialViewModel get(String lockId,
      RegisterInteractiveCredentialUser user, CredentialType type) {
    // The argument order must match the view model constructor: application first, then the three
    // values from the caller, then the URL creator, the lock repository and the dispatcher. Each
    // provider is queried exactly once per call.
    return newInstance(applicationProvider.get(), lockId, user, type, brandedUrlCreatorProvider.get(), lockRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static RegisterInteractiveCredentialViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new RegisterInteractiveCredentialViewModel_Factory(applicationProvider, brandedUrlCreatorProvider, lockRepositoryProvider, dispatcherProvider);
  }

  /**
   * Callers that already hold every dependency can use this to build the view model without any
   * providers.
   */
  public static RegisterInteractiveCredentialViewModel newInstance(Application application,
      String lockId, RegisterInteractiveCredentialUser user, CredentialType type,
      BrandedUrlCreator brandedUrlCreator, LockRepository lockRepository,
      CoroutineDispatcher dispatcher) {
    return new RegisterInteractiveCredentialViewModel(application, lockId, user, type, brandedUrlCreator, lockRepository, dispatcher);
  }
}
