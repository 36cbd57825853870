/*
 * Supplies GetStepTokenSessionExchangeUseCase objects to Dagger from a single
 * UserSettingRepository provider. get() asks the provider for a repository and passes it to
 * newInstance, which calls the use case constructor.
 */
package com.brabefen.luna.ui.settings.usecase;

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
public final class GetStepTokenSessionExchangeUseCase_Factory implements Factory<GetStepTokenSessionExchangeUseCase> {
  public final Provider<UserSettingRepository> userSettingRepositoryProvider;

  public GetStepTokenSessionExchangeUseCase_Factory(
      Provider<UserSettingRepository> userSettingRepositoryProvider) {
    this.userSettingRepositoryProvider = userSettingRepositoryProvider;
  }

  @Override
  public GetStepTokenSessionExchangeUseCase get() {
    // Nothing is cached here, so every call returns a newly constructed use case, and the provider
    // alone decides whether the repository is shared.
    return newInstance(userSettingRepositoryProvider.get());
  }

  public static GetStepTokenSessionExchangeUseCase_Factory create(
      Provider<UserSettingRepository> userSettingRepositoryProvider) {
    // Static entry point that does the same as calling the public constructor.
    return new GetStepTokenSessionExchangeUseCase_Factory(userSettingRepositoryProvider);
  }

  public static GetStepTokenSessionExchangeUseCase newInstance(
      UserSettingRepository userSettingRepository) {
    return new GetStepTokenSessionExchangeUseCase(userSettingRepository);
  }
}
