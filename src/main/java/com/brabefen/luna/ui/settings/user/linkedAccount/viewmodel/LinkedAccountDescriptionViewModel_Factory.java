/*
 * Builds LinkedAccountDescriptionViewModel for Dagger. The constructor stores one Provider per
 * dependency. get() resolves all five and passes them to newInstance, which calls the ViewModel
 * constructor with the same argument order. create() is the static entry point for wiring code,
 * while newInstance builds the ViewModel from values that are already resolved. Because get() asks
 * each provider again on every call, each call returns a new ViewModel built from whatever the
 * providers hand out at that moment.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.UserRepository;
import com.brabefen.luna.ui.settings.usecase.GenerateThirdPartyListUseCase;
import com.brabefen.luna.ui.settings.usecase.GetStepTokenSessionExchangeUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LinkedAccountDescriptionViewModel_Factory implements Factory<LinkedAccountDescriptionViewModel> {
  public final Provider<Application> applicationProvider;

  /**
   * Source of the SavedStateHandle given to the ViewModel; it is resolved when get() runs, not
   * when this factory is built.
   */
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<GetStepTokenSessionExchangeUseCase> getStepTokenSessionExchangeUseCaseProvider;

  public final Provider<GenerateThirdPartyListUseCase> generateThirdPartyListUseCaseProvider;

  public LinkedAccountDescriptionViewModel_Factory(Provider<Application> applicationProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GetStepTokenSessionExchangeUseCase> getStepTokenSessionExchangeUseCaseProvider,
      Provider<GenerateThirdPartyListUseCase> generateThirdPartyListUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.getStepTokenSessionExchangeUseCaseProvider = getStepTokenSessionExchangeUseCaseProvider;
    this.generateThirdPartyListUseCaseProvider = generateThirdPartyListUseCaseProvider;
  }

  @Override
  public LinkedAccountDescriptionViewModel get() {
    // Values are pulled in the order application, saved-state handle, user repository, step-token
    // exchange use case, third-party list use case, which matches newInstance's parameters one to
    // one.
    return newInstance(applicationProvider.get(), savedStateHandleProvider.get(), userRepositoryProvider.get(), getStepTokenSessionExchangeUseCaseProvider.get(), generateThirdPartyListUseCaseProvider.get());
  }

  public static LinkedAccountDescriptionViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GetStepTokenSessionExchangeUseCase> getStepTokenSessionExchangeUseCaseProvider,
      Provider<GenerateThirdPartyListUseCase> generateThirdPartyListUseCaseProvider) {
    // Only stores the providers; nothing is resolved until get() is called.
    return new LinkedAccountDescriptionViewModel_Factory(applicationProvider, savedStateHandleProvider, userRepositoryProvider, getStepTokenSessionExchangeUseCaseProvider, generateThirdPartyListUseCaseProvider);
  }

  /**
   * Static and independent of any provider, so a caller holding plain instances can build the
   * ViewModel without a Dagger graph.
   */
  public static LinkedAccountDescriptionViewModel newInstance(Application application,
      SavedStateHandle savedStateHandle, UserRepository userRepository,
      GetStepTokenSessionExchangeUseCase getStepTokenSessionExchangeUseCase,
      GenerateThirdPartyListUseCase generateThirdPartyListUseCase) {
    return new LinkedAccountDescriptionViewModel(application, savedStateHandle, userRepository, getStepTokenSessionExchangeUseCase, generateThirdPartyListUseCase);
  }
}
