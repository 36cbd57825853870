/*
 * Dagger factory that builds ValidatePasswordUseCase from a UserSettingRepository provider. Each
 * get() asks the provider for a repository and passes it to newInstance, which always constructs a
 * new use case. create() wraps a provider in a factory, and newInstance lets callers that already
 * hold a repository build the use case directly, without any provider.
 */
package com.brabefen.luna.ui.settings.user.password.usecase;

import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ValidatePasswordUseCase_Factory implements Factory<ValidatePasswordUseCase> {
  public final Provider<UserSettingRepository> repositoryProvider;

  public ValidatePasswordUseCase_Factory(Provider<UserSettingRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ValidatePasswordUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static ValidatePasswordUseCase_Factory create(
      Provider<UserSettingRepository> repositoryProvider) {
    return new ValidatePasswordUseCase_Factory(repositoryProvider);
  }

  public static ValidatePasswordUseCase newInstance(UserSettingRepository repository) {
    return new ValidatePasswordUseCase(repository);
  }
}
