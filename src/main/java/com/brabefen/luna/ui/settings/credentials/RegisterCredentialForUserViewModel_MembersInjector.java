/*
 * Fills RegisterCredentialForUserViewModel's three repository fields after it has been built.
 * injectMembers takes a value from each provider and passes it to the matching static setter.
 * RegisterCredentialForUserViewModel_Factory also calls those setters directly, without creating
 * this class. Each @InjectedFieldSignature names the field its setter writes, so renaming or
 * removing one of those fields in the view model means changing the matching setter too.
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
public final class RegisterCredentialForUserViewModel_MembersInjector implements MembersInjector<RegisterCredentialForUserViewModel> {
  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CredentialRepository> credentialRepositoryProvider;

  public RegisterCredentialForUserViewModel_MembersInjector(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
  }

  public static MembersInjector<RegisterCredentialForUserViewModel> create(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider) {
    return new RegisterCredentialForUserViewModel_MembersInjector(houseRepositoryProvider, lockRepositoryProvider, credentialRepositoryProvider);
  }

  /**
   * Each call draws new values from the providers, so a second call on the same instance can
   * replace its repositories if the providers are unscoped.
   */
  @Override
  public void injectMembers(RegisterCredentialForUserViewModel instance) {
    injectHouseRepository(instance, houseRepositoryProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectCredentialRepository(instance, credentialRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.credentials.RegisterCredentialForUserViewModel.houseRepository")
  public static void injectHouseRepository(RegisterCredentialForUserViewModel instance,
      HouseRepository houseRepository) {
    // Writes the field directly, so it cannot be private in the view model; the value is stored as
    // given, null included.
    instance.houseRepository = houseRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.credentials.RegisterCredentialForUserViewModel.lockRepository")
  public static void injectLockRepository(RegisterCredentialForUserViewModel instance,
      LockRepository lockRepository) {
    // Writes the field directly and stores the value as given, with no null check.
    instance.lockRepository = lockRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.credentials.RegisterCredentialForUserViewModel.credentialRepository")
  public static void injectCredentialRepository(RegisterCredentialForUserViewModel instance,
      CredentialRepository credentialRepository) {
    // Writes the field directly and stores the value as given, with no null check.
    instance.credentialRepository = credentialRepository;
  }
}
