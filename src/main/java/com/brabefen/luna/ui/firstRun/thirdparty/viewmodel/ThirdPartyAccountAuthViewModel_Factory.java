/*
 * Supplies ThirdPartyAccountAuthViewModel instances from four providers: the auth helper, the
 * account repository, a coroutine dispatcher and the Application. The factory only stores the
 * providers and builds nothing until get is called. Each get then makes a new view model from
 * fresh provider lookups. newInstance is the single place that calls the view model constructor.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.viewmodel;

import android.app.Application;

import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper;
import com.brabefen.luna.ui.firstRun.thirdparty.repository.ThirdPartyAccountRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier recorded here means the CoroutineDispatcher passed in is the one bound under
 * IODispatcher, not an unqualified dispatcher binding.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ThirdPartyAccountAuthViewModel_Factory implements Factory<ThirdPartyAccountAuthViewModel> {
  public final Provider<ThirdPartyAccountAuthHelper> helperProvider;

  public final Provider<ThirdPartyAccountRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<Application> applicationProvider;

  public ThirdPartyAccountAuthViewModel_Factory(
      Provider<ThirdPartyAccountAuthHelper> helperProvider,
      Provider<ThirdPartyAccountRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<Application> applicationProvider) {
    this.helperProvider = helperProvider;
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ThirdPartyAccountAuthViewModel get() {
    // Arguments are resolved left to right and must line up with the constructor order in
    // newInstance: helper, repository, dispatcher, application.
    return newInstance(helperProvider.get(), repositoryProvider.get(), dispatcherProvider.get(), applicationProvider.get());
  }

  // Only stores the four providers, so none of them is resolved until the first get.
  public static ThirdPartyAccountAuthViewModel_Factory create(
      Provider<ThirdPartyAccountAuthHelper> helperProvider,
      Provider<ThirdPartyAccountRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<Application> applicationProvider) {
    return new ThirdPartyAccountAuthViewModel_Factory(helperProvider, repositoryProvider, dispatcherProvider, applicationProvider);
  }

  public static ThirdPartyAccountAuthViewModel newInstance(
      ThirdPartyAccountAuthHelper helper, ThirdPartyAccountRepository repository,
      CoroutineDispatcher dispatcher, Application application) {
    return new ThirdPartyAccountAuthViewModel(helper, repository, dispatcher, application);
  }
}
