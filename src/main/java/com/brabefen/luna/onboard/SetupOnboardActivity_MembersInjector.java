/*
 * Fills SetupOnboardActivity's upgradeVersionHelper field from a Provider. injectMembers asks the
 * provider for a value on each call and passes it to the static injectUpgradeVersionHelper, which
 * callers can also use directly with a value they already hold.
 */
package com.brabefen.luna.onboard;

import com.brabefen.luna.ui.common.UpgradeVersionHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SetupOnboardActivity_MembersInjector implements MembersInjector<SetupOnboardActivity> {
  public final Provider<UpgradeVersionHelper> upgradeVersionHelperProvider;

  public SetupOnboardActivity_MembersInjector(
      Provider<UpgradeVersionHelper> upgradeVersionHelperProvider) {
    this.upgradeVersionHelperProvider = upgradeVersionHelperProvider;
  }

  public static MembersInjector<SetupOnboardActivity> create(
      Provider<UpgradeVersionHelper> upgradeVersionHelperProvider) {
    return new SetupOnboardActivity_MembersInjector(upgradeVersionHelperProvider);
  }

  @Override
  public void injectMembers(SetupOnboardActivity instance) {
    // The provider is queried at injection time, not at construction, so each injected activity
    // gets whatever the provider returns then.
    injectUpgradeVersionHelper(instance, upgradeVersionHelperProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.onboard.SetupOnboardActivity.upgradeVersionHelper")
  public static void injectUpgradeVersionHelper(SetupOnboardActivity instance,
      UpgradeVersionHelper upgradeVersionHelper) {
    // Plain field assignment, so the field must be visible from this package rather than private.
    instance.upgradeVersionHelper = upgradeVersionHelper;
  }
}
