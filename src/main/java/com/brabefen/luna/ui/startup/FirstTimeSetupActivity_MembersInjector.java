/*
 * Dagger's field injector for FirstTimeSetupActivity: it pulls a SetupOnboardHelper from its
 * provider and assigns it to the activity's public field.
 */
package com.brabefen.luna.ui.startup;

import com.brabefen.luna.onboard.SetupOnboardHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class FirstTimeSetupActivity_MembersInjector implements MembersInjector<FirstTimeSetupActivity> {
  /**
   * Queried on every injectMembers call, so each activity instance gets whatever instance the
   * provider's binding yields.
   */
  public final Provider<SetupOnboardHelper> setupOnboardHelperProvider;

  public FirstTimeSetupActivity_MembersInjector(
      Provider<SetupOnboardHelper> setupOnboardHelperProvider) {
    this.setupOnboardHelperProvider = setupOnboardHelperProvider;
  }

  public static MembersInjector<FirstTimeSetupActivity> create(
      Provider<SetupOnboardHelper> setupOnboardHelperProvider) {
    return new FirstTimeSetupActivity_MembersInjector(setupOnboardHelperProvider);
  }

  @Override
  public void injectMembers(FirstTimeSetupActivity instance) {
    injectSetupOnboardHelper(instance, setupOnboardHelperProvider.get());
  }

  /**
   * Writes the public field directly, which is why setupOnboardHelper cannot be private.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.startup.FirstTimeSetupActivity.setupOnboardHelper")
  public static void injectSetupOnboardHelper(FirstTimeSetupActivity instance,
      SetupOnboardHelper setupOnboardHelper) {
    instance.setupOnboardHelper = setupOnboardHelper;
  }
}
