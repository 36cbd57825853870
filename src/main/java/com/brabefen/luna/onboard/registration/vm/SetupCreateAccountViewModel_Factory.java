/*
 * Builds SetupCreateAccountViewModel instances for Dagger from eleven providers. The component
 * calls create() once to capture the providers. Each get() then resolves every provider in
 * declaration order and passes the eleven values to newInstance, which forwards them unchanged to
 * the view model constructor. The providers are stored and never replaced, so all instances from
 * one factory draw on the same provider set.
 */
package com.brabefen.luna.onboard.registration.vm;

import android.app.Application;

import com.brabefen.luna.model.captcha.RecaptchaHelper;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.onboard.common.usecase.PrivacyMessageUseCase;
import com.brabefen.luna.onboard.common.usecase.SignInWithGoogleDelegate;
import com.brabefen.luna.onboard.usecase.FetchAllCountriesUseCase;
import com.brabefen.luna.repository.UserRepository;
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper;
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata notes that the CoroutineDispatcher parameter is bound under IODispatcher.
 * The component must pass the provider for that qualified dispatcher as the third constructor
 * argument.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class SetupCreateAccountViewModel_Factory implements Factory<SetupCreateAccountViewModel> {
  /**
   * Each field is final and set once in the constructor. None is resolved until get() runs, so
   * building the factory does not create any dependency.
   */
  public final Provider<Application> applicationProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  /**
   * This dispatcher is the IODispatcher-qualified binding; passing a differently bound dispatcher
   * would go unnoticed by the type system, since the types are the same.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<UserSettingRepository> userSettingRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<SignInWithGoogleDelegate> signInWithGoogleDelegateProvider;

  public final Provider<RecaptchaHelper> recaptchaHelperProvider;

  public final Provider<PhoneNumberUtil> phoneNumberUtilProvider;

  public final Provider<PrivacyMessageUseCase> privacyMessageUseCaseProvider;

  public final Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider;

  public final Provider<FetchAllCountriesUseCase> fetchAllCountriesUseCaseProvider;

  /**
   * Parameter order matches both create() and newInstance(). For example, the dispatcher is third
   * and the phone-number utility is eighth. Reordering any one of the three lists without the
   * others would still compile wherever two adjacent parameters share a type, so keep them in
   * step.
   */
  public SetupCreateAccountViewModel_Factory(Provider<Application> applicationProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SignInWithGoogleDelegate> signInWithGoogleDelegateProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider,
      Provider<PhoneNumberUtil> phoneNumberUtilProvider,
      Provider<PrivacyMessageUseCase> privacyMessageUseCaseProvider,
      Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider,
      Provider<FetchAllCountriesUseCase> fetchAllCountriesUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.userSettingRepositoryProvider = userSettingRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.signInWithGoogleDelegateProvider = signInWithGoogleDelegateProvider;
    this.recaptchaHelperProvider = recaptchaHelperProvider;
    this.phoneNumberUtilProvider = phoneNumberUtilProvider;
    this.privacyMessageUseCaseProvider = privacyMessageUseCaseProvider;
    this.thirdPartyAccountAuthHelperProvider = thirdPartyAccountAuthHelperProvider;
    this.fetchAllCountriesUseCaseProvider = fetchAllCountriesUseCaseProvider;
  }

  @Override
  public SetupCreateAccountViewModel get() {
    // All eleven get() calls run in this order before the constructor. If one provider throws, the
    // view model is not built and the providers after it are not called. Repeated get() calls can
    // return shared or fresh dependencies depending on each binding's scope.
    return newInstance(applicationProvider.get(), brandedUrlCreatorProvider.get(), dispatcherProvider.get(), userSettingRepositoryProvider.get(), userRepositoryProvider.get(), signInWithGoogleDelegateProvider.get(), recaptchaHelperProvider.get(), phoneNumberUtilProvider.get(), privacyMessageUseCaseProvider.get(), thirdPartyAccountAuthHelperProvider.get(), fetchAllCountriesUseCaseProvider.get());
  }

  /**
   * Returns a new factory on each call; unlike the key-set factories there is no shared instance
   * here because each factory captures its own providers.
   */
  public static SetupCreateAccountViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SignInWithGoogleDelegate> signInWithGoogleDelegateProvider,
      Provider<RecaptchaHelper> recaptchaHelperProvider,
      Provider<PhoneNumberUtil> phoneNumberUtilProvider,
      Provider<PrivacyMessageUseCase> privacyMessageUseCaseProvider,
      Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider,
      Provider<FetchAllCountriesUseCase> fetchAllCountriesUseCaseProvider) {
    return new SetupCreateAccountViewModel_Factory(applicationProvider, brandedUrlCreatorProvider, dispatcherProvider, userSettingRepositoryProvider, userRepositoryProvider, signInWithGoogleDelegateProvider, recaptchaHelperProvider, phoneNumberUtilProvider, privacyMessageUseCaseProvider, thirdPartyAccountAuthHelperProvider, fetchAllCountriesUseCaseProvider);
  }

  /**
   * Lets callers build the view model from already resolved values without providers. The
   * arguments reach the constructor in exactly this order.
   */
  public static SetupCreateAccountViewModel newInstance(Application application,
      BrandedUrlCreator brandedUrlCreator, CoroutineDispatcher dispatcher,
      UserSettingRepository userSettingRepository, UserRepository userRepository,
      SignInWithGoogleDelegate signInWithGoogleDelegate, RecaptchaHelper recaptchaHelper,
      PhoneNumberUtil phoneNumberUtil, PrivacyMessageUseCase privacyMessageUseCase,
      ThirdPartyAccountAuthHelper thirdPartyAccountAuthHelper,
      FetchAllCountriesUseCase fetchAllCountriesUseCase) {
    return new SetupCreateAccountViewModel(application, brandedUrlCreator, dispatcher, userSettingRepository, userRepository, signInWithGoogleDelegate, recaptchaHelper, phoneNumberUtil, privacyMessageUseCase, thirdPartyAccountAuthHelper, fetchAllCountriesUseCase);
  }
}
