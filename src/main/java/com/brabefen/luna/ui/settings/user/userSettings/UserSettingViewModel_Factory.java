/*
 * Assembles UserSettingViewModel from five injected providers plus one runtime boolean,
 * isMobileZipEditable, which the caller passes to get(). Unlike the other factories here, it does
 * not implement Factory, because a no-argument get() could not supply that boolean.
 * UserSettingViewModelFactory_Impl is the class that calls it.
 */
package com.brabefen.luna.ui.settings.user.userSettings;

import android.app.Application;

import com.brabefen.luna.model.captcha.RecaptchaHelper;
import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class UserSettingViewModel_Factory {
  public final Provider<Application> applicationProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<UserSettingRepository> repositoryProvider;

  /**
   * Read on every get() call, so each view model receives whatever dispatcher this provider
   * returns at that moment.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<RecaptchaHelper> recaptchaHelperProvider;

  public UserSettingViewModel_Factory(Provider<Application> applicationProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<UserSettingRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider) {
    this.applicationProvider = applicationProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.recaptchaHelperProvider = recaptchaHelperProvider;
  }

  public UserSettingViewModel get(boolean isMobileZipEditable) {
    // Each call draws fresh values from all five providers and puts the flag second, matching the
    // constructor's order; for example, get(true) builds the view model from the application,
    // true, the URL creator, the repository, the dispatcher and the recaptcha helper.
    return newInstance(applicationProvider.get(), isMobileZipEditable, brandedUrlCreatorProvider.get(), repositoryProvider.get(), dispatcherProvider.get(), recaptchaHelperProvider.get());
  }

  public static UserSettingViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<UserSettingRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider) {
    return new UserSettingViewModel_Factory(applicationProvider, brandedUrlCreatorProvider, repositoryProvider, dispatcherProvider, recaptchaHelperProvider);
  }

  /**
   * Static path that bypasses the providers and takes already-resolved dependencies in constructor
   * order.
   */
  public static UserSettingViewModel newInstance(Application application,
      boolean isMobileZipEditable, BrandedUrlCreator brandedUrlCreator,
      UserSettingRepository repository, CoroutineDispatcher dispatcher,
      RecaptchaHelper recaptchaHelper) {
    return new UserSettingViewModel(application, isMobileZipEditable, brandedUrlCreator, repository, dispatcher, recaptchaHelper);
  }
}
