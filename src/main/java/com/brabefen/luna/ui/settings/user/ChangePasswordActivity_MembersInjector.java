/*
 * Dagger's MembersInjector for the activity. It holds a Provider for SetupOnboardHelper and, in
 * injectMembers, gets an instance from it and writes that into the activity's setupOnboardHelper
 * field.
 */
package com.brabefen.luna.ui.settings.user;

import com.brabefen.luna.onboard.SetupOnboardHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ChangePasswordActivity_MembersInjector implements MembersInjector<ChangePasswordActivity> {
  /**
   * get() is called once per injectMembers call; whether that returns a new or a shared helper
   * depends on how the provider's binding is scoped.
   */
  public final Provider<SetupOnboardHelper> setupOnboardHelperProvider;

  public ChangePasswordActivity_MembersInjector(
      Provider<SetupOnboardHelper> setupOnboardHelperProvider) {
    this.setupOnboardHelperProvider = setupOnboardHelperProvider;
  }

  public static MembersInjector<ChangePasswordActivity> create(
      Provider<SetupOnboardHelper> setupOnboardHelperProvider) {
    return new ChangePasswordActivity_MembersInjector(setupOnboardHelperProvider);
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    injectSetupOnboardHelper(instance, setupOnboardHelperProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.user.ChangePasswordActivity.setupOnboardHelper")
  public static void injectSetupOnboardHelper(ChangePasswordActivity instance,
      SetupOnboardHelper setupOnboardHelper) {
    // A plain field write, which works because setupOnboardHelper is public; field injection
    // cannot reach a private field.
    instance.setupOnboardHelper = setupOnboardHelper;
  }
}
