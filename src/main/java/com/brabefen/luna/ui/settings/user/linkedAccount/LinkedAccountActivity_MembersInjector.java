/*
 * Implements Dagger's MembersInjector for LinkedAccountActivity. It keeps a Provider of
 * SetupOnboardHelper and, in injectMembers, takes one instance from it and hands it to the static
 * injectSetupOnboardHelper, which writes the activity's field.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount;

import com.brabefen.luna.onboard.SetupOnboardHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class LinkedAccountActivity_MembersInjector implements MembersInjector<LinkedAccountActivity> {
  public final Provider<SetupOnboardHelper> setupOnboardHelperProvider;

  public LinkedAccountActivity_MembersInjector(
      Provider<SetupOnboardHelper> setupOnboardHelperProvider) {
    this.setupOnboardHelperProvider = setupOnboardHelperProvider;
  }

  public static MembersInjector<LinkedAccountActivity> create(
      Provider<SetupOnboardHelper> setupOnboardHelperProvider) {
    return new LinkedAccountActivity_MembersInjector(setupOnboardHelperProvider);
  }

  @Override
  public void injectMembers(LinkedAccountActivity instance) {
    // The provider is asked on every call, so whether two activities share a helper depends on
    // that binding's scope, not on this class.
    injectSetupOnboardHelper(instance, setupOnboardHelperProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.user.linkedAccount.LinkedAccountActivity.setupOnboardHelper")
  public static void injectSetupOnboardHelper(LinkedAccountActivity instance,
      SetupOnboardHelper setupOnboardHelper) {
    // A direct field write, so setupOnboardHelper on the activity must stay non-private and
    // visible from this package.
    instance.setupOnboardHelper = setupOnboardHelper;
  }
}
