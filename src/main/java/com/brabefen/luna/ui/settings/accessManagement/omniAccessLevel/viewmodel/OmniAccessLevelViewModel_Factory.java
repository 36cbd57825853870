/*
 * Builds OmniAccessLevelViewModel instances from two strings chosen at call time plus three
 * dependencies pulled from injected providers. get is the instance path: it pulls a house
 * repository, a window actuator system repository and a coroutine dispatcher, then hands all five
 * values to newInstance, which calls the constructor. The qualifier metadata names an IODispatcher
 * qualifier, and newInstance passes the dispatcher as its ioDispatcher argument. The static create
 * just stores the three providers for later get calls.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.viewmodel;

import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class OmniAccessLevelViewModel_Factory {
  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider;

  /**
   * Supplies the dispatcher given to the view model as its ioDispatcher.
   */
  public final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public OmniAccessLevelViewModel_Factory(Provider<HouseRepository> houseRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.windowActuatorSystemRepositoryProvider = windowActuatorSystemRepositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  public OmniAccessLevelViewModel get(String lockExtrasKey, String userExtrasKey) {
    // Nothing is cached here, so whether two view models share a repository depends only on how
    // each provider is scoped.
    return newInstance(lockExtrasKey, userExtrasKey, houseRepositoryProvider.get(), windowActuatorSystemRepositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static OmniAccessLevelViewModel_Factory create(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new OmniAccessLevelViewModel_Factory(houseRepositoryProvider, windowActuatorSystemRepositoryProvider, coroutineDispatcherProvider);
  }

  public static OmniAccessLevelViewModel newInstance(String lockExtrasKey, String userExtrasKey,
      HouseRepository houseRepository, WindowActuatorSystemRepository windowActuatorSystemRepository,
      CoroutineDispatcher ioDispatcher) {
    // Argument order must match the constructor: both strings first, then the house repository,
    // the window actuator repository and the dispatcher.
    return new OmniAccessLevelViewModel(lockExtrasKey, userExtrasKey, houseRepository, windowActuatorSystemRepository, ioDispatcher);
  }
}
