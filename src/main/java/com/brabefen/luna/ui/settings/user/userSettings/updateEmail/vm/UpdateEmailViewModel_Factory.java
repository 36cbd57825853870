/*
 * Dagger factory for UpdateEmailViewModel. It keeps four providers that are set once in the
 * constructor or create(). get() resolves them in a fixed order: saved state handle, verification
 * use case, dispatcher, application. It then hands them to newInstance, which calls the view model
 * constructor. The class annotation records the IODispatcher qualifier, so the graph must offer a
 * binding under that qualifier for these inputs.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.usecase.VerifyUserInfoUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UpdateEmailViewModel_Factory implements Factory<UpdateEmailViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<VerifyUserInfoUseCase> verifyUserInfoUseCaseProvider;

  // This is the only CoroutineDispatcher input, so it is the one the IODispatcher qualifier in the
  // class annotation applies to.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<Application> applicationProvider;

  public UpdateEmailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<VerifyUserInfoUseCase> verifyUserInfoUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Application> applicationProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.verifyUserInfoUseCaseProvider = verifyUserInfoUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UpdateEmailViewModel get() {
    // Each call builds a new view model and asks every provider again. The argument order must
    // match the newInstance parameters, and that order differs from the one in
    // VerifyEmailViewModel_Factory.
    return newInstance(savedStateHandleProvider.get(), verifyUserInfoUseCaseProvider.get(), dispatcherProvider.get(), applicationProvider.get());
  }

  public static UpdateEmailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<VerifyUserInfoUseCase> verifyUserInfoUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Application> applicationProvider) {
    return new UpdateEmailViewModel_Factory(savedStateHandleProvider, verifyUserInfoUseCaseProvider, dispatcherProvider, applicationProvider);
  }

  // The Application is passed as the constructor's context argument.
  public static UpdateEmailViewModel newInstance(SavedStateHandle savedStateHandle,
      VerifyUserInfoUseCase verifyUserInfoUseCase, CoroutineDispatcher dispatcher,
      Application context) {
    return new UpdateEmailViewModel(savedStateHandle, verifyUserInfoUseCase, dispatcher, context);
  }
}
