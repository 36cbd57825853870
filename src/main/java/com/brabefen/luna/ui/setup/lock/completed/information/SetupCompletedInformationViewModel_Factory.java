/*
 * Builds SetupCompletedInformationViewModel instances for Dagger. The three providers held since
 * construction are read on each get() call, and their values go to the static newInstance in a
 * fixed order: application, dispatcher, repository. newInstance then calls the view model
 * constructor. create() is the static way to build the factory from providers, and newInstance
 * lets a caller that already holds the dependencies skip the providers.
 */
package com.brabefen.luna.ui.setup.lock.completed.information;

import android.app.Application;

import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class SetupCompletedInformationViewModel_Factory implements Factory<SetupCompletedInformationViewModel> {
  public final Provider<Application> applicationProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<UserSettingRepository> userSettingRepositoryProvider;

  public SetupCompletedInformationViewModel_Factory(Provider<Application> applicationProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UserSettingRepository> userSettingRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.userSettingRepositoryProvider = userSettingRepositoryProvider;
  }

  @Override
  public SetupCompletedInformationViewModel get() {
    // Each call asks every provider afresh, and nothing is cached here. Whether the same
    // application, dispatcher or repository instance comes back depends on how those providers are
    // scoped.
    return newInstance(applicationProvider.get(), dispatcherProvider.get(),
        userSettingRepositoryProvider.get());
  }

  public static SetupCompletedInformationViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UserSettingRepository> userSettingRepositoryProvider) {
    return new SetupCompletedInformationViewModel_Factory(applicationProvider, dispatcherProvider,
        userSettingRepositoryProvider);
  }

  public static SetupCompletedInformationViewModel newInstance(Application application,
      CoroutineDispatcher dispatcher, UserSettingRepository userSettingRepository) {
    return new SetupCompletedInformationViewModel(application, dispatcher, userSettingRepository);
  }
}
