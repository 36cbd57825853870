/*
 * Builds ActivityRedirectControllerViewModel for Dagger. The factory keeps one provider per
 * constructor argument. Each get() resolves a use case and a dispatcher and passes them to
 * newInstance, which calls the constructor. create() only wraps the two providers and resolves
 * neither.
 */
package com.brabefen.luna.ui.setup.reskin;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Records that one constructor dependency carries the IODispatcher qualifier, so
 * dispatcherProvider must supply the dispatcher bound under that qualifier.
 */
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@ScopeMetadata
public final class ActivityRedirectControllerViewModel_Factory implements Factory<ActivityRedirectControllerViewModel> {
  public final Provider<FindRedirectControllerUseCase> useCaseProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public ActivityRedirectControllerViewModel_Factory(
      Provider<FindRedirectControllerUseCase> useCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.useCaseProvider = useCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ActivityRedirectControllerViewModel get() {
    // Both providers are resolved on every call rather than in the constructor, so whether
    // instances are shared depends on how they are bound.
    return newInstance(useCaseProvider.get(), dispatcherProvider.get());
  }

  public static ActivityRedirectControllerViewModel_Factory create(
      Provider<FindRedirectControllerUseCase> useCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ActivityRedirectControllerViewModel_Factory(useCaseProvider, dispatcherProvider);
  }

  /**
   * Takes already-resolved arguments, so callers holding a use case and a dispatcher can build the
   * view model without providers.
   */
  public static ActivityRedirectControllerViewModel newInstance(
      FindRedirectControllerUseCase useCase, CoroutineDispatcher dispatcher) {
    return new ActivityRedirectControllerViewModel(useCase, dispatcher);
  }
}
