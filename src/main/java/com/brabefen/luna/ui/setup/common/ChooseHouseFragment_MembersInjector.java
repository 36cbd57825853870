/*
 * Fills the house-choosing fragment's injected houseRepository field. create wraps a provider in a
 * new injector. injectMembers asks that provider for a repository on each call and hands it to
 * injectHouseRepository, which assigns the field directly. The field must therefore be reachable
 * from this package, and it is set only after the fragment object exists.
 */
package com.brabefen.luna.ui.setup.common;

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
public final class ChooseHouseFragment_MembersInjector implements MembersInjector<ChooseHouseFragment> {
  public final Provider<HouseRepository> houseRepositoryProvider;

  public ChooseHouseFragment_MembersInjector(
      Provider<HouseRepository> houseRepositoryProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
  }

  public static MembersInjector<ChooseHouseFragment> create(
      Provider<HouseRepository> houseRepositoryProvider) {
    return new ChooseHouseFragment_MembersInjector(houseRepositoryProvider);
  }

  @Override
  public void injectMembers(ChooseHouseFragment instance) {
    // Each injection calls get() again, so whether fragments share a repository depends on how the
    // provider is scoped.
    injectHouseRepository(instance, houseRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.common.ChooseHouseFragment.houseRepository")
  public static void injectHouseRepository(ChooseHouseFragment instance,
      HouseRepository houseRepository) {
    instance.houseRepository = houseRepository;
  }
}
