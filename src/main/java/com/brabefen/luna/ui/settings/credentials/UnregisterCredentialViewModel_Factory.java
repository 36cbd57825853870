/*
 * Builds UnregisterCredentialViewModel from three values supplied by the caller plus repositories
 * taken from providers. The class implements no interface. get takes lockId, credentialId and
 * credentialType, constructs the view model with them, and then writes the lock, house and
 * credential repositories into its fields through the setters of
 * UnregisterCredentialViewModel_MembersInjector. UnregisterCredentialViewModelFactory_Impl is the
 * class in this document that calls get, passing these values on.
 */
package com.brabefen.luna.ui.settings.credentials;

import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.repository.CredentialRepository;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class UnregisterCredentialViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<CredentialRepository> credentialRepositoryProvider;

  public UnregisterCredentialViewModel_Factory(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
  }

  /**
   * A new view model is built on each call, and the repositories are taken again from their
   * providers each time.
   */
  public UnregisterCredentialViewModel get(String lockId, String credentialId, CredentialType credentialType) {
    // Only the three arguments are available to the constructor; the repository fields are set
    // after it returns.
    UnregisterCredentialViewModel instance = newInstance(lockId, credentialId, credentialType);
    UnregisterCredentialViewModel_MembersInjector.injectLockRepository(instance, lockRepositoryProvider.get());
    UnregisterCredentialViewModel_MembersInjector.injectHouseRepository(instance, houseRepositoryProvider.get());
    UnregisterCredentialViewModel_MembersInjector.injectCredentialRepository(instance, credentialRepositoryProvider.get());
    return instance;
  }

  public static UnregisterCredentialViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider) {
    return new UnregisterCredentialViewModel_Factory(lockRepositoryProvider, houseRepositoryProvider, credentialRepositoryProvider);
  }

  /**
   * Skips field injection, so a view model built here lacks its repositories until they are
   * injected separately.
   */
  public static UnregisterCredentialViewModel newInstance(String lockId, String credentialId,
      CredentialType credentialType) {
    return new UnregisterCredentialViewModel(lockId, credentialId, credentialType);
  }
}
