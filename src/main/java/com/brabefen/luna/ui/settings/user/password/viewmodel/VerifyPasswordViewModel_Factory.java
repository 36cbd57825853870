/*
 * Dagger factory for VerifyPasswordViewModel, whose only dependency is a ValidatePasswordUseCase
 * provider. Each get() reads the provider once and passes the use case to newInstance, which
 * always calls the constructor, so each call yields a new view model. create() wraps a provider in
 * a factory, and newInstance lets callers holding a use case build the view model directly.
 */
package com.brabefen.luna.ui.settings.user.password.viewmodel;

import com.brabefen.luna.ui.settings.user.password.usecase.ValidatePasswordUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VerifyPasswordViewModel_Factory implements Factory<VerifyPasswordViewModel> {
  public final Provider<ValidatePasswordUseCase> validatePasswordUseCaseProvider;

  public VerifyPasswordViewModel_Factory(
      Provider<ValidatePasswordUseCase> validatePasswordUseCaseProvider) {
    this.validatePasswordUseCaseProvider = validatePasswordUseCaseProvider;
  }

  @Override
  public VerifyPasswordViewModel get() {
    return newInstance(validatePasswordUseCaseProvider.get());
  }

  public static VerifyPasswordViewModel_Factory create(
      Provider<ValidatePasswordUseCase> validatePasswordUseCaseProvider) {
    return new VerifyPasswordViewModel_Factory(validatePasswordUseCaseProvider);
  }

  public static VerifyPasswordViewModel newInstance(
      ValidatePasswordUseCase validatePasswordUseCase) {
    return new VerifyPasswordViewModel(validatePasswordUseCase);
  }
}
