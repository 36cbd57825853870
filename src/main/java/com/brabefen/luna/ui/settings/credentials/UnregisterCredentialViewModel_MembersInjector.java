/*
 * Fills the three repository fields of an UnregisterCredentialViewModel. The constructor or
 * create() stores one Provider per repository. injectMembers asks each provider for an instance,
 * in the order lock, house, credential, and writes it through the matching static setter. Each
 * setter can also be called alone to set a single field.
 */
package com.brabefen.luna.ui.settings.credentials;

import com.brabefen.luna.repository.CredentialRepository;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UnregisterCredentialViewModel_MembersInjector implements MembersInjector<UnregisterCredentialViewModel> {
  // Providers are stored instead of instances, so each injectMembers call fetches its values at
  // that moment; whether the object is fresh or shared depends on how the provider is bound.
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<CredentialRepository> credentialRepositoryProvider;

  public UnregisterCredentialViewModel_MembersInjector(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
  }

  public static MembersInjector<UnregisterCredentialViewModel> create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider) {
    return new UnregisterCredentialViewModel_MembersInjector(lockRepositoryProvider, houseRepositoryProvider, credentialRepositoryProvider);
  }

  @Override
  public void injectMembers(UnregisterCredentialViewModel instance) {
    // If a provider throws, injection stops partway: fields set before it keep their values, and
    // later fields stay untouched.
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectHouseRepository(instance, houseRepositoryProvider.get());
    injectCredentialRepository(instance, credentialRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.credentials.UnregisterCredentialViewModel.lockRepository")
  public static void injectLockRepository(UnregisterCredentialViewModel instance,
      LockRepository lockRepository) {
    // The field is assigned directly with no null check, so a null repository is stored as is, and
    // the field must be reachable from this package.
    instance.lockRepository = lockRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.credentials.UnregisterCredentialViewModel.houseRepository")
  public static void injectHouseRepository(UnregisterCredentialViewModel instance,
      HouseRepository houseRepository) {
    instance.houseRepository = houseRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.credentials.UnregisterCredentialViewModel.credentialRepository")
  public static void injectCredentialRepository(UnregisterCredentialViewModel instance,
      CredentialRepository credentialRepository) {
    instance.credentialRepository = credentialRepository;
  }
}
