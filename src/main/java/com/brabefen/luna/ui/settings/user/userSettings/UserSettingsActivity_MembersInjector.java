/*
 * Fills the setupOnboardHelper field of UserSettingsActivity. injectMembers takes a helper from
 * the stored provider and passes it to the static injectSetupOnboardHelper, which assigns the
 * field directly.
 */
package com.brabefen.luna.ui.settings.user.userSettings;

import com.brabefen.luna.onboard.SetupOnboardHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class UserSettingsActivity_MembersInjector implements MembersInjector<UserSettingsActivity> {
  public final Provider<SetupOnboardHelper> setupOnboardHelperProvider;

  public UserSettingsActivity_MembersInjector(
      Provider<SetupOnboardHelper> setupOnboardHelperProvider) {
    this.setupOnboardHelperProvider = setupOnboardHelperProvider;
  }

  public static MembersInjector<UserSettingsActivity> create(
      Provider<SetupOnboardHelper> setupOnboardHelperProvider) {
    return new UserSettingsActivity_MembersInjector(setupOnboardHelperProvider);
  }

  @Override
  public void injectMembers(UserSettingsActivity instance) {
    // The provider is called on every injection, so the scope of the SetupOnboardHelper binding
    // decides whether repeated injections share one helper.
    injectSetupOnboardHelper(instance, setupOnboardHelperProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.user.userSettings.UserSettingsActivity.setupOnboardHelper")
  public static void injectSetupOnboardHelper(UserSettingsActivity instance,
      SetupOnboardHelper setupOnboardHelper) {
    // A plain field write, so the field must stay accessible from this package.
    instance.setupOnboardHelper = setupOnboardHelper;
  }
}
