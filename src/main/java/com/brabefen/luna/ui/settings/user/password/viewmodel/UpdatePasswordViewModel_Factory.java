/*
 * Dagger factory for UpdatePasswordViewModel, holding one provider for each of its four
 * constructor arguments: the update and create password use cases, a SavedStateHandle and the
 * Application. Each get() reads every provider once and hands the values to newInstance, which
 * always calls the constructor, so every call yields a new view model. create() is the static
 * route for building the factory from the four providers.
 */
package com.brabefen.luna.ui.settings.user.password.viewmodel;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.ui.settings.user.password.usecase.CreatePasswordUseCase;
import com.brabefen.luna.ui.settings.user.password.usecase.UpdatePasswordUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UpdatePasswordViewModel_Factory implements Factory<UpdatePasswordViewModel> {
  public final Provider<UpdatePasswordUseCase> updatePasswordUseCaseProvider;

  public final Provider<CreatePasswordUseCase> createPasswordUseCaseProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<Application> applicationProvider;

  public UpdatePasswordViewModel_Factory(
      Provider<UpdatePasswordUseCase> updatePasswordUseCaseProvider,
      Provider<CreatePasswordUseCase> createPasswordUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    this.updatePasswordUseCaseProvider = updatePasswordUseCaseProvider;
    this.createPasswordUseCaseProvider = createPasswordUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UpdatePasswordViewModel get() {
    // Providers are read in the constructor's parameter order. All four parameter types differ, so
    // if the UpdatePasswordViewModel constructor changes, this call, newInstance and both provider
    // parameter lists must change with it, or compilation fails.
    return newInstance(updatePasswordUseCaseProvider.get(), createPasswordUseCaseProvider.get(), savedStateHandleProvider.get(), applicationProvider.get());
  }

  public static UpdatePasswordViewModel_Factory create(
      Provider<UpdatePasswordUseCase> updatePasswordUseCaseProvider,
      Provider<CreatePasswordUseCase> createPasswordUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Application> applicationProvider) {
    return new UpdatePasswordViewModel_Factory(updatePasswordUseCaseProvider, createPasswordUseCaseProvider, savedStateHandleProvider, applicationProvider);
  }

  /**
   * Lets callers that already hold all four dependencies build the view model directly, without
   * going through any provider.
   */
  public static UpdatePasswordViewModel newInstance(UpdatePasswordUseCase updatePasswordUseCase,
      CreatePasswordUseCase createPasswordUseCase, SavedStateHandle savedStateHandle,
      Application application) {
    return new UpdatePasswordViewModel(updatePasswordUseCase, createPasswordUseCase, savedStateHandle, application);
  }
}
