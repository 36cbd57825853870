/*
 * Supplies InviteePhoneNumberValidationUseCase objects to Dagger. get() fetches a HouseRepository
 * from the stored provider and passes it through newInstance to the use case constructor.
 */
package com.brabefen.luna.ui.settings.usecase;

import com.brabefen.luna.repository.HouseRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InviteePhoneNumberValidationUseCase_Factory implements Factory<InviteePhoneNumberValidationUseCase> {
  public final Provider<HouseRepository> houseRepositoryProvider;

  public InviteePhoneNumberValidationUseCase_Factory(
      Provider<HouseRepository> houseRepositoryProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
  }

  @Override
  public InviteePhoneNumberValidationUseCase get() {
    // Each call builds a fresh use case, and only the provider decides whether the HouseRepository
    // instance is shared between them.
    return newInstance(houseRepositoryProvider.get());
  }

  public static InviteePhoneNumberValidationUseCase_Factory create(
      Provider<HouseRepository> houseRepositoryProvider) {
    return new InviteePhoneNumberValidationUseCase_Factory(houseRepositoryProvider);
  }

  public static InviteePhoneNumberValidationUseCase newInstance(
      HouseRepository houseRepository) {
    // Can be used without the factory when a HouseRepository is supplied by hand.
    return new InviteePhoneNumberValidationUseCase(houseRepository);
  }
}
