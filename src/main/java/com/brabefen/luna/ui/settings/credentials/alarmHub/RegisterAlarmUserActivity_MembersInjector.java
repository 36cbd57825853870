/*
 * Sets the houseRepository field of a RegisterAlarmUserActivity from a stored Provider.
 * injectMembers requests one HouseRepository and passes it to the static injectHouseRepository,
 * which can also be called directly.
 */
package com.brabefen.luna.ui.settings.credentials.alarmHub;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RegisterAlarmUserActivity_MembersInjector implements MembersInjector<RegisterAlarmUserActivity> {
  public final Provider<HouseRepository> houseRepositoryProvider;

  public RegisterAlarmUserActivity_MembersInjector(
      Provider<HouseRepository> houseRepositoryProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
  }

  public static MembersInjector<RegisterAlarmUserActivity> create(
      Provider<HouseRepository> houseRepositoryProvider) {
    return new RegisterAlarmUserActivity_MembersInjector(houseRepositoryProvider);
  }

  @Override
  public void injectMembers(RegisterAlarmUserActivity instance) {
    // The provider is asked on every call, so injecting twice fetches the repository twice.
    injectHouseRepository(instance, houseRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.credentials.alarmHub.RegisterAlarmUserActivity.houseRepository")
  public static void injectHouseRepository(RegisterAlarmUserActivity instance,
      HouseRepository houseRepository) {
    // The field is assigned directly with no null check, and it must be reachable from this
    // package.
    instance.houseRepository = houseRepository;
  }
}
