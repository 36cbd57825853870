/*
 * Builds RegisterCredentialForUserViewModel for Dagger in two stages. The constructor receives
 * only the SavedStateHandle. The house, lock and credential repositories are then written into its
 * fields through the static setters of RegisterCredentialForUserViewModel_MembersInjector. Every
 * dependency is taken from its provider when get runs, so one factory produces separately wired
 * view models.
 */
package com.brabefen.luna.ui.settings.credentials;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.CredentialRepository;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class RegisterCredentialForUserViewModel_Factory implements Factory<RegisterCredentialForUserViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CredentialRepository> credentialRepositoryProvider;

  public RegisterCredentialForUserViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
  }

  @Override
  public RegisterCredentialForUserViewModel get() {
    // The repository fields are written only after the constructor returns, so the view model's
    // constructor cannot use them.
    RegisterCredentialForUserViewModel instance = newInstance(savedStateHandleProvider.get());
    // Each setter assigns only its own field, so the order of these three calls does not change
    // the result.
    RegisterCredentialForUserViewModel_MembersInjector.injectHouseRepository(instance, houseRepositoryProvider.get());
    RegisterCredentialForUserViewModel_MembersInjector.injectLockRepository(instance, lockRepositoryProvider.get());
    RegisterCredentialForUserViewModel_MembersInjector.injectCredentialRepository(instance, credentialRepositoryProvider.get());
    return instance;
  }

  public static RegisterCredentialForUserViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider) {
    return new RegisterCredentialForUserViewModel_Factory(savedStateHandleProvider, houseRepositoryProvider, lockRepositoryProvider, credentialRepositoryProvider);
  }

  /**
   * A view model built this way alone has no repositories until they are injected separately.
   */
  public static RegisterCredentialForUserViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new RegisterCredentialForUserViewModel(savedStateHandle);
  }
}
