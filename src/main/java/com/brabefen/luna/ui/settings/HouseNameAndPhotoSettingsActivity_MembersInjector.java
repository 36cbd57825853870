/*
 * Fills the houseRepository field of HouseNameAndPhotoSettingsActivity. The provider is kept from
 * construction, and each injectMembers call takes a value from it and passes it to the static
 * helper. That helper writes the field directly, so the field cannot be private.
 */
package com.brabefen.luna.ui.settings;

import com.brabefen.luna.repository.HouseRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class HouseNameAndPhotoSettingsActivity_MembersInjector implements MembersInjector<HouseNameAndPhotoSettingsActivity> {
  private final Provider<HouseRepository> houseRepositoryProvider;

  public HouseNameAndPhotoSettingsActivity_MembersInjector(
      Provider<HouseRepository> houseRepositoryProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
  }

  public static MembersInjector<HouseNameAndPhotoSettingsActivity> create(
      Provider<HouseRepository> houseRepositoryProvider) {
    return new HouseNameAndPhotoSettingsActivity_MembersInjector(houseRepositoryProvider);
  }

  @Override
  public void injectMembers(HouseNameAndPhotoSettingsActivity instance) {
    // Calls the provider on every injection, so what each instance gets depends on the provider's
    // scope.
    injectHouseRepository(instance, houseRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.HouseNameAndPhotoSettingsActivity.houseRepository")
  public static void injectHouseRepository(HouseNameAndPhotoSettingsActivity instance,
      HouseRepository houseRepository) {
    // A plain field write with no null check; whatever the provider gave is stored.
    instance.houseRepository = houseRepository;
  }
}
