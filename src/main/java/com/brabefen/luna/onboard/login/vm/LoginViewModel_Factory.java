/*
 * Builds LoginViewModel instances from nine providers held for the factory's lifetime. get()
 * resolves every provider once and passes the results to newInstance, which calls the constructor
 * in the same argument order. create() is a static alternative to the constructor. Any change to
 * LoginViewModel's constructor parameters has to be mirrored in the fields, both argument lists,
 * get() and newInstance, since all of them are positional.
 */
package com.brabefen.luna.onboard.login.vm;

import android.app.Application;

import com.brabefen.luna.model.captcha.RecaptchaHelper;
import com.brabefen.luna.onboard.common.usecase.PrivacyMessageUseCase;
import com.brabefen.luna.onboard.common.usecase.SignInWithGoogleDelegate;
import com.brabefen.luna.onboard.usecase.FetchAllCountriesUseCase;
import com.brabefen.luna.repository.UserRepository;
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper;
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * get() holds no cached instance; each call constructs a new view model. The qualifier metadata
 * lists IODispatcher as the only qualifier among the constructor's parameters.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * Each provider field is final and set once in the constructor; the factory never replaces a
   * provider.
   */
  public final Provider<Application> applicationProvider;

  public final Provider<UserSettingRepository> userSettingRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<SignInWithGoogleDelegate> signInWithGoogleDelegateProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<RecaptchaHelper> recaptchaHelperProvider;

  public final Provider<PrivacyMessageUseCase> privacyMessageUseCaseProvider;

  public final Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider;

  public final Provider<FetchAllCountriesUseCase> fetchAllCountriesUseCaseProvider;

  /**
   * Stores the providers without calling them; nothing is resolved until get().
   */
  public LoginViewModel_Factory(Provider<Application> applicationProvider,
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SignInWithGoogleDelegate> signInWithGoogleDelegateProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider,
      Provider<PrivacyMessageUseCase> privacyMessageUseCaseProvider,
      Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider,
      Provider<FetchAllCountriesUseCase> fetchAllCountriesUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.userSettingRepositoryProvider = userSettingRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.signInWithGoogleDelegateProvider = signInWithGoogleDelegateProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.recaptchaHelperProvider = recaptchaHelperProvider;
    this.privacyMessageUseCaseProvider = privacyMessageUseCaseProvider;
    this.thirdPartyAccountAuthHelperProvider = thirdPartyAccountAuthHelperProvider;
    this.fetchAllCountriesUseCaseProvider = fetchAllCountriesUseCaseProvider;
  }

  @Override
  public LoginViewModel get() {
    // Providers are called left to right in constructor order, once each per call, so every view
    // model gets whatever each provider hands out at that moment. An exception from any provider
    // aborts construction before the LoginViewModel constructor runs.
    return newInstance(applicationProvider.get(), userSettingRepositoryProvider.get(), userRepositoryProvider.get(), signInWithGoogleDelegateProvider.get(), dispatcherProvider.get(), recaptchaHelperProvider.get(), privacyMessageUseCaseProvider.get(), thirdPartyAccountAuthHelperProvider.get(), fetchAllCountriesUseCaseProvider.get());
  }

  /**
   * Behaves the same as the constructor and is offered as a static entry point.
   */
  public static LoginViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SignInWithGoogleDelegate> signInWithGoogleDelegateProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider,
      Provider<PrivacyMessageUseCase> privacyMessageUseCaseProvider,
      Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider,
      Provider<FetchAllCountriesUseCase> fetchAllCountriesUseCaseProvider) {
    return new LoginViewModel_Factory(applicationProvider, userSettingRepositoryProvider, userRepositoryProvider, signInWithGoogleDelegateProvider, dispatcherProvider, recaptchaHelperProvider, privacyMessageUseCaseProvider, thirdPartyAccountAuthHelperProvider, fetchAllCountriesUseCaseProvider);
  }

  /**
   * Calls the LoginViewModel constructor directly with already-resolved values, so callers that
   * hold instances rather than providers can build a view model. The argument order must match
   * that constructor.
   */
  public static LoginViewModel newInstance(Application application,
      UserSettingRepository userSettingRepository, UserRepository userRepository,
      SignInWithGoogleDelegate signInWithGoogleDelegate, CoroutineDispatcher dispatcher,
      RecaptchaHelper recaptchaHelper, PrivacyMessageUseCase privacyMessageUseCase,
      ThirdPartyAccountAuthHelper thirdPartyAccountAuthHelper,
      FetchAllCountriesUseCase fetchAllCountriesUseCase) {
    return new LoginViewModel(application, userSettingRepository, userRepository, signInWithGoogleDelegate, dispatcher, recaptchaHelper, privacyMessageUseCase, thirdPartyAccountAuthHelper, fetchAllCountriesUseCase);
  }
}
