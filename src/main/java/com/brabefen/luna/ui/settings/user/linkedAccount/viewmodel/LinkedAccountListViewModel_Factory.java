/*
 * Builds LinkedAccountListViewModel for Dagger from seven Providers: application, user repository,
 * step-token exchange use case, third-party account auth helper, Google sign-in delegate,
 * third-party list use case and a CoroutineDispatcher. get() resolves each provider in that order
 * and passes the values to newInstance, which calls the ViewModel constructor. create() is the
 * static constructor used by wiring code. The class-level QualifierMetadata records the
 * IODispatcher qualifier, so the dispatcher supplied is the one bound under that qualifier.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel;

import android.app.Application;

import com.brabefen.luna.onboard.common.usecase.SignInWithGoogleDelegate;
import com.brabefen.luna.repository.UserRepository;
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper;
import com.brabefen.luna.ui.settings.usecase.GenerateThirdPartyListUseCase;
import com.brabefen.luna.ui.settings.usecase.GetStepTokenSessionExchangeUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class LinkedAccountListViewModel_Factory implements Factory<LinkedAccountListViewModel> {
  public final Provider<Application> applicationProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<GetStepTokenSessionExchangeUseCase> getStepTokenSessionExchangeUseCaseProvider;

  public final Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider;

  public final Provider<SignInWithGoogleDelegate> signInWithGoogleDelegateProvider;

  public final Provider<GenerateThirdPartyListUseCase> generateThirdPartyListUseCaseProvider;

  /**
   * Yields the dispatcher bound under the IODispatcher qualifier named on the class; it is passed
   * to the ViewModel as the last argument.
   */
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public LinkedAccountListViewModel_Factory(Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GetStepTokenSessionExchangeUseCase> getStepTokenSessionExchangeUseCaseProvider,
      Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider,
      Provider<SignInWithGoogleDelegate> signInWithGoogleDelegateProvider,
      Provider<GenerateThirdPartyListUseCase> generateThirdPartyListUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.getStepTokenSessionExchangeUseCaseProvider = getStepTokenSessionExchangeUseCaseProvider;
    this.thirdPartyAccountAuthHelperProvider = thirdPartyAccountAuthHelperProvider;
    this.signInWithGoogleDelegateProvider = signInWithGoogleDelegateProvider;
    this.generateThirdPartyListUseCaseProvider = generateThirdPartyListUseCaseProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public LinkedAccountListViewModel get() {
    // Each call resolves all seven providers again and returns a separate ViewModel. Whether the
    // dependencies inside are shared depends on the scopes of their bindings.
    return newInstance(applicationProvider.get(), userRepositoryProvider.get(), getStepTokenSessionExchangeUseCaseProvider.get(), thirdPartyAccountAuthHelperProvider.get(), signInWithGoogleDelegateProvider.get(), generateThirdPartyListUseCaseProvider.get(), ioDispatcherProvider.get());
  }

  public static LinkedAccountListViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GetStepTokenSessionExchangeUseCase> getStepTokenSessionExchangeUseCaseProvider,
      Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider,
      Provider<SignInWithGoogleDelegate> signInWithGoogleDelegateProvider,
      Provider<GenerateThirdPartyListUseCase> generateThirdPartyListUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Only captures the providers; nothing is resolved until get() runs.
    return new LinkedAccountListViewModel_Factory(applicationProvider, userRepositoryProvider, getStepTokenSessionExchangeUseCaseProvider, thirdPartyAccountAuthHelperProvider, signInWithGoogleDelegateProvider, generateThirdPartyListUseCaseProvider, ioDispatcherProvider);
  }

  /**
   * Its parameter order fixes the ViewModel constructor's argument order, and get() and any direct
   * caller must pass values in the same sequence.
   */
  public static LinkedAccountListViewModel newInstance(Application application,
      UserRepository userRepository,
      GetStepTokenSessionExchangeUseCase getStepTokenSessionExchangeUseCase,
      ThirdPartyAccountAuthHelper thirdPartyAccountAuthHelper,
      SignInWithGoogleDelegate signInWithGoogleDelegate,
      GenerateThirdPartyListUseCase generateThirdPartyListUseCase,
      CoroutineDispatcher ioDispatcher) {
    return new LinkedAccountListViewModel(application, userRepository, getStepTokenSessionExchangeUseCase, thirdPartyAccountAuthHelper, signInWithGoogleDelegate, generateThirdPartyListUseCase, ioDispatcher);
  }
}
