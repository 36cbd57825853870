/*
 * Fills the injected houseRepository field of CreatePinUserActivity. The constructor stores a
 * provider, and injectMembers takes one repository from it on each call. That repository is passed
 * to the static injectHouseRepository, which writes the public field directly.
 * injectHouseRepository can also be called on its own with any instance and repository.
 */
package com.brabefen.luna.ui.settings.entrycode;

import com.brabefen.luna.repository.HouseRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CreatePinUserActivity_MembersInjector implements MembersInjector<CreatePinUserActivity> {
  public final Provider<HouseRepository> houseRepositoryProvider;

  public CreatePinUserActivity_MembersInjector(Provider<HouseRepository> houseRepositoryProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
  }

  public static MembersInjector<CreatePinUserActivity> create(
      Provider<HouseRepository> houseRepositoryProvider) {
    return new CreatePinUserActivity_MembersInjector(houseRepositoryProvider);
  }

  @Override
  public void injectMembers(CreatePinUserActivity instance) {
    injectHouseRepository(instance, houseRepositoryProvider.get());
  }

  // Assigns the field directly, so houseRepository must stay non-private in the activity. The
  // annotation names the exact field being written.
  @InjectedFieldSignature("com.brabefen.luna.ui.settings.entrycode.CreatePinUserActivity.houseRepository")
  public static void injectHouseRepository(CreatePinUserActivity instance,
      HouseRepository houseRepository) {
    instance.houseRepository = houseRepository;
  }
}
