/*
 * Creates ForgotMyPwdViewModel instances for Hilt. The constructor and create store five
 * providers: application, setting repository, dispatcher, recaptcha helper and the country-list
 * use case. get resolves each provider in that order and passes the results to newInstance, which
 * calls the ViewModel constructor. Every get call yields a new ViewModel, and no dependency is
 * created before get runs.
 */
package com.brabefen.luna.onboard.forgotpwd.vm;

import android.app.Application;

import com.brabefen.luna.model.captcha.RecaptchaHelper;
import com.brabefen.luna.onboard.usecase.FetchAllCountriesUseCase;
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Unlike OnboardVerifyViewModel_Factory, this class implements Factory. The ViewModel needs no
 * runtime arguments, so get takes none and can be called directly as a provider.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ForgotMyPwdViewModel_Factory implements Factory<ForgotMyPwdViewModel> {
  public final Provider<Application> applicationProvider;

  public final Provider<UserSettingRepository> userSettingRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<RecaptchaHelper> recaptchaHelperProvider;

  public final Provider<FetchAllCountriesUseCase> fetchAllCountriesUseCaseProvider;

  // Assigning the providers is the whole constructor. Because they are resolved lazily in get,
  // this factory can be built while its dependencies are still being set up.
  public ForgotMyPwdViewModel_Factory(Provider<Application> applicationProvider,
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider,
      Provider<FetchAllCountriesUseCase> fetchAllCountriesUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.userSettingRepositoryProvider = userSettingRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.recaptchaHelperProvider = recaptchaHelperProvider;
    this.fetchAllCountriesUseCaseProvider = fetchAllCountriesUseCaseProvider;
  }

  @Override
  public ForgotMyPwdViewModel get() {
    // Each provider is asked once per call. Whether two ViewModels share a repository or helper
    // therefore depends on how those bindings are scoped, not on this factory.
    return newInstance(applicationProvider.get(), userSettingRepositoryProvider.get(), dispatcherProvider.get(), recaptchaHelperProvider.get(), fetchAllCountriesUseCaseProvider.get());
  }

  public static ForgotMyPwdViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider,
      Provider<FetchAllCountriesUseCase> fetchAllCountriesUseCaseProvider) {
    return new ForgotMyPwdViewModel_Factory(applicationProvider, userSettingRepositoryProvider, dispatcherProvider, recaptchaHelperProvider, fetchAllCountriesUseCaseProvider);
  }

  // Builds the ViewModel directly from ready values. The parameters follow the constructor's
  // order: application, repository, dispatcher, recaptcha helper, then the country-list use case.
  public static ForgotMyPwdViewModel newInstance(Application application,
      UserSettingRepository userSettingRepository, CoroutineDispatcher dispatcher,
      RecaptchaHelper recaptchaHelper, FetchAllCountriesUseCase fetchAllCountriesUseCase) {
    return new ForgotMyPwdViewModel(application, userSettingRepository, dispatcher, recaptchaHelper, fetchAllCountriesUseCase);
  }
}
