/*
 * Builds ThirdPartyWelcomeBackViewModel objects for dependency injection from four stored
 * providers. Each get() asks every provider for one value and passes them, in constructor order,
 * to newInstance, which calls the view model constructor. No result is cached, so each call
 * returns a new view model.
 */
package com.brabefen.luna.onboard.third.party.vm;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.repository.UserRepository;
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Records that the coroutine dispatcher parameter is the binding under the IODispatcher qualifier.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class ThirdPartyWelcomeBackViewModel_Factory implements Factory<ThirdPartyWelcomeBackViewModel> {
  public final Provider<UserSettingRepository> userSettingRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public ThirdPartyWelcomeBackViewModel_Factory(
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // Storing the four providers resolves nothing; no dependency is fetched until get() runs.
    this.userSettingRepositoryProvider = userSettingRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ThirdPartyWelcomeBackViewModel get() {
    // Providers are called left to right in constructor order. If one throws, any values already
    // fetched are discarded and no view model is built.
    return newInstance(userSettingRepositoryProvider.get(), userRepositoryProvider.get(), coroutineDispatcherProvider.get(), savedStateHandleProvider.get());
  }

  public static ThirdPartyWelcomeBackViewModel_Factory create(
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ThirdPartyWelcomeBackViewModel_Factory(userSettingRepositoryProvider, userRepositoryProvider, coroutineDispatcherProvider, savedStateHandleProvider);
  }

  /**
   * Bypasses the providers so callers can pass dependencies directly. The arguments are forwarded
   * unchanged, with no null checks here.
   */
  public static ThirdPartyWelcomeBackViewModel newInstance(
      UserSettingRepository userSettingRepository, UserRepository userRepository,
      CoroutineDispatcher dispatcher, SavedStateHandle savedState) {
    return new ThirdPartyWelcomeBackViewModel(userSettingRepository, userRepository, dispatcher, savedState);
  }
}
