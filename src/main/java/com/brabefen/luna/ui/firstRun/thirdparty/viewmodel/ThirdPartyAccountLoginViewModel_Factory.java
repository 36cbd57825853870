/*
 * Supplies ThirdPartyAccountLoginViewModel instances from two providers, the account repository
 * and a coroutine dispatcher. get resolves both providers on every call and passes the results
 * through newInstance to the constructor, so each call yields a separate view model. create wraps
 * the two providers in a new factory without resolving either of them.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.viewmodel;

import com.brabefen.luna.ui.firstRun.thirdparty.repository.ThirdPartyAccountRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier recorded here ties the dispatcher argument to the IODispatcher binding rather than
 * to an unqualified CoroutineDispatcher.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ThirdPartyAccountLoginViewModel_Factory implements Factory<ThirdPartyAccountLoginViewModel> {
  public final Provider<ThirdPartyAccountRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public ThirdPartyAccountLoginViewModel_Factory(
      Provider<ThirdPartyAccountRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ThirdPartyAccountLoginViewModel get() {
    // Argument order, repository then dispatcher, must match the constructor parameters in
    // newInstance.
    return newInstance(repositoryProvider.get(), dispatcherProvider.get());
  }

  public static ThirdPartyAccountLoginViewModel_Factory create(
      Provider<ThirdPartyAccountRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ThirdPartyAccountLoginViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  public static ThirdPartyAccountLoginViewModel newInstance(
      ThirdPartyAccountRepository repository, CoroutineDispatcher dispatcher) {
    return new ThirdPartyAccountLoginViewModel(repository, dispatcher);
  }
}
