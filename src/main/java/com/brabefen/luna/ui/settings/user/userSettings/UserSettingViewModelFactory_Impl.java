/*
 * Adapts UserSettingViewModel_Factory to the UserSettingViewModelFactory interface, so callers
 * supply the isMobileZipEditable flag at creation time while the delegate fills the other
 * constructor arguments from its providers.
 */
package com.brabefen.luna.ui.settings.user.userSettings;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class UserSettingViewModelFactory_Impl implements UserSettingViewModelFactory {
  public final UserSettingViewModel_Factory delegateFactory;

  public UserSettingViewModelFactory_Impl(UserSettingViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UserSettingViewModel create(boolean isMobileZipEditable) {
    return delegateFactory.get(isMobileZipEditable);
  }

  public static javax.inject.Provider<UserSettingViewModelFactory> create(
      UserSettingViewModel_Factory delegateFactory) {
    // Both create methods wrap one new Impl in an InstanceFactory, so each get() on the returned
    // provider yields that same Impl; they differ only in the Provider type returned.
    return InstanceFactory.create(new UserSettingViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<UserSettingViewModelFactory> createFactoryProvider(
      UserSettingViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new UserSettingViewModelFactory_Impl(delegateFactory));
  }
}
