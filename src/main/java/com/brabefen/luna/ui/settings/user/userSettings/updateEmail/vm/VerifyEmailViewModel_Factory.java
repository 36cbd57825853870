/*
 * Dagger factory for VerifyEmailViewModel. It keeps four providers that are set once in the
 * constructor or create(). get() resolves them as saved state handle, dispatcher, verification use
 * case, application, and passes them to newInstance, which calls the view model constructor. The
 * class annotation records the IODispatcher qualifier, so the graph must bind one for these
 * inputs.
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
public final class VerifyEmailViewModel_Factory implements Factory<VerifyEmailViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  // This is the only CoroutineDispatcher input, so it is the one the IODispatcher qualifier in the
  // class annotation applies to.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<VerifyUserInfoUseCase> verifyUserInfoUseCaseProvider;

  public final Provider<Application> applicationProvider;

  public VerifyEmailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<VerifyUserInfoUseCase> verifyUserInfoUseCaseProvider,
      Provider<Application> applicationProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.verifyUserInfoUseCaseProvider = verifyUserInfoUseCaseProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public VerifyEmailViewModel get() {
    // A new view model is built on each call. Here the dispatcher comes second and the use case
    // third, the reverse of UpdateEmailViewModel_Factory, so take care when copying code between
    // the two.
    return newInstance(savedStateHandleProvider.get(), dispatcherProvider.get(), verifyUserInfoUseCaseProvider.get(), applicationProvider.get());
  }

  public static VerifyEmailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<VerifyUserInfoUseCase> verifyUserInfoUseCaseProvider,
      Provider<Application> applicationProvider) {
    return new VerifyEmailViewModel_Factory(savedStateHandleProvider, dispatcherProvider, verifyUserInfoUseCaseProvider, applicationProvider);
  }

  // The Application is passed as the constructor's context argument.
  public static VerifyEmailViewModel newInstance(SavedStateHandle savedStateHandle,
      CoroutineDispatcher dispatcher, VerifyUserInfoUseCase verifyUserInfoUseCase,
      Application context) {
    return new VerifyEmailViewModel(savedStateHandle, dispatcher, verifyUserInfoUseCase, context);
  }
}
