/*
 * Builds VerifyUserInfoUseCase objects for Dagger. The graph hands in a repository provider and a
 * recaptcha helper provider once, through the constructor or create(). Each get() call then
 * resolves both and passes them to newInstance, which calls the use case constructor.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.usecase;

import com.brabefen.luna.model.captcha.RecaptchaHelper;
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
public final class VerifyUserInfoUseCase_Factory implements Factory<VerifyUserInfoUseCase> {
  public final Provider<UserSettingRepository> userSettingRepositoryProvider;

  public final Provider<RecaptchaHelper> recaptchaHelperProvider;

  public VerifyUserInfoUseCase_Factory(
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider) {
    this.userSettingRepositoryProvider = userSettingRepositoryProvider;
    this.recaptchaHelperProvider = recaptchaHelperProvider;
  }

  @Override
  public VerifyUserInfoUseCase get() {
    // Both providers are asked again on every call and nothing is kept here, so whether the
    // repository or helper is shared depends on how the providers are scoped.
    return newInstance(userSettingRepositoryProvider.get(), recaptchaHelperProvider.get());
  }

  public static VerifyUserInfoUseCase_Factory create(
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider) {
    return new VerifyUserInfoUseCase_Factory(userSettingRepositoryProvider, recaptchaHelperProvider);
  }

  // Static route that builds the use case from dependencies that are already resolved, with no
  // factory instance needed.
  public static VerifyUserInfoUseCase newInstance(UserSettingRepository userSettingRepository,
      RecaptchaHelper recaptchaHelper) {
    return new VerifyUserInfoUseCase(userSettingRepository, recaptchaHelper);
  }
}
