/*
 * Builds ThirdPartySecurityInfoViewModel objects for dependency injection from six stored
 * providers. The constructor, or create, keeps the providers. Each get() fetches one value from
 * every provider and hands them, in constructor order, to newInstance, which invokes the view
 * model constructor. Nothing is cached, so each get() yields a new view model.
 */
package com.brabefen.luna.onboard.third.party.vm;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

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
 * The qualifier metadata records that the coroutine dispatcher dependency is the one bound under
 * the IODispatcher qualifier, not an unqualified dispatcher.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class ThirdPartySecurityInfoViewModel_Factory implements Factory<ThirdPartySecurityInfoViewModel> {
  public final Provider<Application> applicationProvider;

  /**
   * Supplies the IODispatcher-qualified dispatcher. Changing that binding changes which dispatcher
   * every new view model receives.
   */
  public final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public final Provider<UserSettingRepository> userSettingRepositoryProvider;

  public final Provider<RecaptchaHelper> recaptchaHelperProvider;

  /**
   * The SavedStateHandle is read through its provider on each get(), so each view model receives
   * whatever handle the provider returns at that moment.
   */
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<FetchAllCountriesUseCase> fetchAllCountriesUseCaseProvider;

  public ThirdPartySecurityInfoViewModel_Factory(Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FetchAllCountriesUseCase> fetchAllCountriesUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.userSettingRepositoryProvider = userSettingRepositoryProvider;
    this.recaptchaHelperProvider = recaptchaHelperProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.fetchAllCountriesUseCaseProvider = fetchAllCountriesUseCaseProvider;
  }

  @Override
  public ThirdPartySecurityInfoViewModel get() {
    // Provider calls run left to right in constructor order. An exception from any of them stops
    // construction before the view model exists.
    return newInstance(applicationProvider.get(), coroutineDispatcherProvider.get(), userSettingRepositoryProvider.get(), recaptchaHelperProvider.get(), savedStateHandleProvider.get(), fetchAllCountriesUseCaseProvider.get());
  }

  public static ThirdPartySecurityInfoViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FetchAllCountriesUseCase> fetchAllCountriesUseCaseProvider) {
    return new ThirdPartySecurityInfoViewModel_Factory(applicationProvider, coroutineDispatcherProvider, userSettingRepositoryProvider, recaptchaHelperProvider, savedStateHandleProvider, fetchAllCountriesUseCaseProvider);
  }

  /**
   * Direct construction path that bypasses all providers. The arguments pass through unchanged and
   * unchecked.
   */
  public static ThirdPartySecurityInfoViewModel newInstance(Application application,
      CoroutineDispatcher dispatcher, UserSettingRepository userSettingRepository,
      RecaptchaHelper recaptchaHelper, SavedStateHandle savedState,
      FetchAllCountriesUseCase fetchAllCountriesUseCase) {
    return new ThirdPartySecurityInfoViewModel(application, dispatcher, userSettingRepository, recaptchaHelper, savedState, fetchAllCountriesUseCase);
  }
}
