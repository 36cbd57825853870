/*
 * Builds OnboardVerifyViewModel instances that mix caller-supplied values with injected ones. The
 * constructor and create only store five providers. get takes the country code, national number,
 * the two flags and the flow type, resolves each provider, and hands all ten values to
 * newInstance, which calls the ViewModel constructor. Each get call yields a new ViewModel.
 */
package com.brabefen.luna.onboard.common.vm;

import android.app.Application;

import com.brabefen.luna.model.captcha.RecaptchaHelper;
import com.brabefen.luna.onboard.dto.OnboardFlowType;
import com.brabefen.luna.repository.UserRepository;
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Unlike the other factories here, this class does not implement Factory. Its get needs five
 * runtime arguments, so it cannot serve as a no-argument provider and is reached through
 * OnboardVerifyViewModelFactory_Impl.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OnboardVerifyViewModel_Factory {
  public final Provider<UserSettingRepository> userSettingRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  // The dispatcher is resolved on each get like the other providers, so a new ViewModel receives
  // whatever dispatcher this binding yields at that moment.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<RecaptchaHelper> recaptchaHelperProvider;

  public final Provider<Application> applicationProvider;

  // Storing the providers creates no dependencies. Nothing is resolved until get runs.
  public OnboardVerifyViewModel_Factory(
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider, Provider<Application> applicationProvider) {
    this.userSettingRepositoryProvider = userSettingRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.recaptchaHelperProvider = recaptchaHelperProvider;
    this.applicationProvider = applicationProvider;
  }

  // The runtime values go first in the constructor call. They are followed by the setting
  // repository, user repository, dispatcher, recaptcha helper and application, each freshly taken
  // from its provider. The two booleans sit next to each other and share a type, so passing them
  // in the wrong order would still compile.
  public OnboardVerifyViewModel get(String countryCode, String nationalNumber, boolean isTfaEnabled,
      boolean isTrustedConFlow, OnboardFlowType type) {
    return newInstance(countryCode, nationalNumber, isTfaEnabled, isTrustedConFlow, type, userSettingRepositoryProvider.get(), userRepositoryProvider.get(), dispatcherProvider.get(), recaptchaHelperProvider.get(), applicationProvider.get());
  }

  public static OnboardVerifyViewModel_Factory create(
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider, Provider<Application> applicationProvider) {
    return new OnboardVerifyViewModel_Factory(userSettingRepositoryProvider, userRepositoryProvider, dispatcherProvider, recaptchaHelperProvider, applicationProvider);
  }

  // Builds the ViewModel without providers. Callers must pass all ten arguments in the
  // constructor's order: runtime values first, then the five dependencies.
  public static OnboardVerifyViewModel newInstance(String countryCode, String nationalNumber,
      boolean isTfaEnabled, boolean isTrustedConFlow, OnboardFlowType type,
      UserSettingRepository userSettingRepository, UserRepository userRepository,
      CoroutineDispatcher dispatcher, RecaptchaHelper recaptchaHelper, Application application) {
    return new OnboardVerifyViewModel(countryCode, nationalNumber, isTfaEnabled, isTrustedConFlow, type, userSettingRepository, userRepository, dispatcher, recaptchaHelper, application);
  }
}
