/*
 * Builds UserSettingRepository instances: get() pulls a BrabeFenAPIClientWrapper from the stored
 * provider and passes it to newInstance, which calls the repository constructor.
 */
package com.brabefen.luna.ui.settings.user.userSettings;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UserSettingRepository_Factory implements Factory<UserSettingRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public UserSettingRepository_Factory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public UserSettingRepository get() {
    // A new repository is built on every call; the factory keeps no instance of its own.
    return newInstance(apiClientWrapperProvider.get());
  }

  /**
   * Same as the constructor; it only stores the provider and does not call it.
   */
  public static UserSettingRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new UserSettingRepository_Factory(apiClientWrapperProvider);
  }

  public static UserSettingRepository newInstance(BrabeFenAPIClientWrapper apiClientWrapper) {
    return new UserSettingRepository(apiClientWrapper);
  }
}
