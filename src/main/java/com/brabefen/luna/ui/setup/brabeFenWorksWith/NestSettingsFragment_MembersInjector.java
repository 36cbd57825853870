/*
 * Fills in NestSettingsFragment's houseRepository for Dagger. The constructor or create stores a
 * Provider, and injectMembers takes a HouseRepository from it on each call and passes it to the
 * static injectHouseRepository. That method assigns the field directly and can also be called on
 * its own when a repository is already at hand.
 */
package com.brabefen.luna.ui.setup.brabeFenWorksWith;

import com.brabefen.luna.repository.HouseRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class NestSettingsFragment_MembersInjector implements MembersInjector<NestSettingsFragment> {
  public final Provider<HouseRepository> houseRepositoryProvider;

  public NestSettingsFragment_MembersInjector(Provider<HouseRepository> houseRepositoryProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
  }

  public static MembersInjector<NestSettingsFragment> create(
      Provider<HouseRepository> houseRepositoryProvider) {
    return new NestSettingsFragment_MembersInjector(houseRepositoryProvider);
  }

  @Override
  public void injectMembers(NestSettingsFragment instance) {
    // Calls get() once per injection, so whether fragments share a repository depends on the
    // provider's scope.
    injectHouseRepository(instance, houseRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.brabeFenWorksWith.NestSettingsFragment.houseRepository")
  public static void injectHouseRepository(NestSettingsFragment instance,
      HouseRepository houseRepository) {
    instance.houseRepository = houseRepository;
  }
}
