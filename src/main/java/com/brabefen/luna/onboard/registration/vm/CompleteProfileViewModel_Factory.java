/*
 * Builds CompleteProfileViewModel instances for Dagger. The factory holds two providers, and each
 * get() pulls one value from each provider and hands both to the static newInstance, which calls
 * the view model constructor. The component uses create() to wire the providers in.
 */
package com.brabefen.luna.onboard.registration.vm;

import com.brabefen.luna.onboard.common.usecase.UpdateUserNameUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata records that the dispatcher parameter is bound under IODispatcher, so the
 * provider passed in must come from that qualified binding and not from an unqualified dispatcher.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class CompleteProfileViewModel_Factory implements Factory<CompleteProfileViewModel> {
  public final Provider<UpdateUserNameUseCase> updateUserNameUseCaseProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public CompleteProfileViewModel_Factory(
      Provider<UpdateUserNameUseCase> updateUserNameUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.updateUserNameUseCaseProvider = updateUserNameUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CompleteProfileViewModel get() {
    // Both providers are called on every get(), so whether two view models share a use case or
    // dispatcher depends on how those bindings are scoped, not on this factory.
    return newInstance(updateUserNameUseCaseProvider.get(), dispatcherProvider.get());
  }

  public static CompleteProfileViewModel_Factory create(
      Provider<UpdateUserNameUseCase> updateUserNameUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new CompleteProfileViewModel_Factory(updateUserNameUseCaseProvider, dispatcherProvider);
  }

  /**
   * Arguments go straight to the constructor in the same order, use case first and dispatcher
   * second.
   */
  public static CompleteProfileViewModel newInstance(
      UpdateUserNameUseCase updateUserNameUseCase, CoroutineDispatcher dispatcher) {
    return new CompleteProfileViewModel(updateUserNameUseCase, dispatcher);
  }
}
