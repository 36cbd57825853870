/*
 * Creates UpdateUserNameUseCase objects from a UserSettingRepository and an Application. The
 * factory keeps one provider for each, and get resolves both on every call before passing them to
 * newInstance, which runs the constructor. create is a static alternative to the constructor for
 * building the factory itself.
 */
package com.brabefen.luna.onboard.common.usecase;

import android.app.Application;

import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UpdateUserNameUseCase_Factory implements Factory<UpdateUserNameUseCase> {
  public final Provider<UserSettingRepository> userSettingRepositoryProvider;

  public final Provider<Application> applicationProvider;

  public UpdateUserNameUseCase_Factory(Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.userSettingRepositoryProvider = userSettingRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UpdateUserNameUseCase get() {
    // The repository is fetched before the application, matching newInstance's parameter order.
    // Swapping them would not compile, because the two types differ.
    return newInstance(userSettingRepositoryProvider.get(), applicationProvider.get());
  }

  public static UpdateUserNameUseCase_Factory create(
      Provider<UserSettingRepository> userSettingRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new UpdateUserNameUseCase_Factory(userSettingRepositoryProvider, applicationProvider);
  }

  // Builds the use case directly from ready values without going through providers. The repository
  // comes first, then the application.
  public static UpdateUserNameUseCase newInstance(
      UserSettingRepository userSettingRepository,
      Application application) {
    return new UpdateUserNameUseCase(userSettingRepository, application);
  }
}
