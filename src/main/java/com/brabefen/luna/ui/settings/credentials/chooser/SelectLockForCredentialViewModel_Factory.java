/*
 * Creates SelectLockForCredentialViewModel for Dagger. The factory keeps two providers, and each
 * get() asks both for a SavedStateHandle and a HouseRepository, then passes them to the view
 * model's constructor through newInstance. create is the static way to build the factory.
 * newInstance can also be called directly with dependencies that are already resolved, bypassing
 * the providers.
 */
package com.brabefen.luna.ui.settings.credentials.chooser;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.HouseRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SelectLockForCredentialViewModel_Factory implements Factory<SelectLockForCredentialViewModel> {
  public final Provider<SavedStateHandle> savedStateProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public SelectLockForCredentialViewModel_Factory(Provider<SavedStateHandle> savedStateProvider,
      Provider<HouseRepository> houseRepositoryProvider) {
    this.savedStateProvider = savedStateProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
  }

  @Override
  public SelectLockForCredentialViewModel get() {
    // Passes the saved state first and the repository second, matching the parameter order of the
    // view model's constructor.
    return newInstance(savedStateProvider.get(), houseRepositoryProvider.get());
  }

  public static SelectLockForCredentialViewModel_Factory create(
      Provider<SavedStateHandle> savedStateProvider,
      Provider<HouseRepository> houseRepositoryProvider) {
    return new SelectLockForCredentialViewModel_Factory(savedStateProvider, houseRepositoryProvider);
  }

  public static SelectLockForCredentialViewModel newInstance(SavedStateHandle savedState,
      HouseRepository houseRepository) {
    return new SelectLockForCredentialViewModel(savedState, houseRepository);
  }
}
