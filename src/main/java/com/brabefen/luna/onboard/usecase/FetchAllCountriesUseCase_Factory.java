/*
 * Dagger factory that builds FetchAllCountriesUseCase from a single UserSettingRepository
 * dependency. The component supplies a Provider through create or the constructor, and each get
 * call pulls a repository from that Provider and hands it to newInstance, which calls the use case
 * constructor directly.
 */
package com.brabefen.luna.onboard.usecase;

import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository;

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
public final class FetchAllCountriesUseCase_Factory implements Factory<FetchAllCountriesUseCase> {
  public final Provider<UserSettingRepository> userSettingRepositoryProvider;

  public FetchAllCountriesUseCase_Factory(
      Provider<UserSettingRepository> userSettingRepositoryProvider) {
    this.userSettingRepositoryProvider = userSettingRepositoryProvider;
  }

  @Override
  public FetchAllCountriesUseCase get() {
    // The Provider is asked again on every get, so whether the repository is shared between use
    // cases depends on how its binding is scoped, not on this factory.
    return newInstance(userSettingRepositoryProvider.get());
  }

  public static FetchAllCountriesUseCase_Factory create(
      Provider<UserSettingRepository> userSettingRepositoryProvider) {
    return new FetchAllCountriesUseCase_Factory(userSettingRepositoryProvider);
  }

  public static FetchAllCountriesUseCase newInstance(UserSettingRepository userSettingRepository) {
    return new FetchAllCountriesUseCase(userSettingRepository);
  }
}
