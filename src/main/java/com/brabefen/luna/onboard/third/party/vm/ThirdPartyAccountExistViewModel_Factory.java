/*
 * Builds ThirdPartyAccountExistViewModel objects for dependency injection from six providers kept
 * in fields. The constructor, or the static create method, stores the providers. Each get() call
 * then asks every provider for one value and passes them, in constructor order, to newInstance,
 * which calls the view model constructor directly. Nothing is cached, so every get() returns a new
 * view model and repeats all six provider lookups.
 */
package com.brabefen.luna.onboard.third.party.vm;

import android.app.Application;

import com.brabefen.luna.model.captcha.RecaptchaHelper;
import com.brabefen.luna.onboard.common.usecase.SignInWithGoogleDelegate;
import com.brabefen.luna.repository.UserRepository;
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper;
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * ScopeMetadata with no value marks the binding as unscoped, which matches get() building a new
 * object on every call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ThirdPartyAccountExistViewModel_Factory implements Factory<ThirdPartyAccountExistViewModel> {
  /**
   * The provider fields are final and assigned once in the constructor. Whether a provider hands
   * back a shared object or a new one depends on that provider's own binding, not on this class.
   */
  public final Provider<Application> applicationProvider;

  public final Provider<SignInWithGoogleDelegate> signInWithGoogleDelegateProvider;

  public final Provider<UserSettingRepository> userSettingRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<RecaptchaHelper> recaptchaHelperProvider;

  public final Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider;

  public ThirdPartyAccountExistViewModel_Factory(Provider<Application> applicationProvider,
      Provider<SignInWithGoogleDelegate> signInWithGoogleDelegateProvider,
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider,
      Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider) {
    // Storing the providers resolves nothing; no dependency is fetched until get() runs.
    this.applicationProvider = applicationProvider;
    this.signInWithGoogleDelegateProvider = signInWithGoogleDelegateProvider;
    this.userSettingRepositoryProvider = userSettingRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.recaptchaHelperProvider = recaptchaHelperProvider;
    this.thirdPartyAccountAuthHelperProvider = thirdPartyAccountAuthHelperProvider;
  }

  @Override
  public ThirdPartyAccountExistViewModel get() {
    // Providers are queried left to right in the view model's constructor order. If any provider
    // throws, the exception propagates and no view model is built.
    return newInstance(applicationProvider.get(), signInWithGoogleDelegateProvider.get(), userSettingRepositoryProvider.get(), userRepositoryProvider.get(), recaptchaHelperProvider.get(), thirdPartyAccountAuthHelperProvider.get());
  }

  /**
   * Gives the same result as calling the constructor, through a static entry point that takes the
   * same six providers in the same order.
   */
  public static ThirdPartyAccountExistViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<SignInWithGoogleDelegate> signInWithGoogleDelegateProvider,
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider,
      Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider) {
    return new ThirdPartyAccountExistViewModel_Factory(applicationProvider, signInWithGoogleDelegateProvider, userSettingRepositoryProvider, userRepositoryProvider, recaptchaHelperProvider, thirdPartyAccountAuthHelperProvider);
  }

  /**
   * Bypasses the providers so callers can pass ready-made dependencies. The arguments are
   * forwarded unchanged, with no null checks here.
   */
  public static ThirdPartyAccountExistViewModel newInstance(Application application,
      SignInWithGoogleDelegate signInWithGoogleDelegate,
      UserSettingRepository userSettingRepository, UserRepository userRepository,
      RecaptchaHelper recaptchaHelper,
      ThirdPartyAccountAuthHelper thirdPartyAccountAuthHelper) {
    return new ThirdPartyAccountExistViewModel(application, signInWithGoogleDelegate, userSettingRepository, userRepository, recaptchaHelper, thirdPartyAccountAuthHelper);
  }
}
