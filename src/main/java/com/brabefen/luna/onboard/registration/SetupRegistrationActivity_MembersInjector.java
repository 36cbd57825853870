/*
 * Fills the registration activity's single injected field, the third-party account auth helper,
 * from a provider held for the injector's lifetime.
 */
package com.brabefen.luna.onboard.registration;

import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class SetupRegistrationActivity_MembersInjector implements MembersInjector<SetupRegistrationActivity> {
  public final Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider;

  public SetupRegistrationActivity_MembersInjector(
      Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider) {
    this.thirdPartyAccountAuthHelperProvider = thirdPartyAccountAuthHelperProvider;
  }

  public static MembersInjector<SetupRegistrationActivity> create(
      Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider) {
    return new SetupRegistrationActivity_MembersInjector(thirdPartyAccountAuthHelperProvider);
  }

  @Override
  public void injectMembers(SetupRegistrationActivity instance) {
    injectThirdPartyAccountAuthHelper(instance, thirdPartyAccountAuthHelperProvider.get());
  }

  /**
   * Static and field-direct, so it can be called for one activity without an injector instance;
   * the field must stay reachable from this package.
   */
  @InjectedFieldSignature("com.brabefen.luna.onboard.registration.SetupRegistrationActivity.thirdPartyAccountAuthHelper")
  public static void injectThirdPartyAccountAuthHelper(SetupRegistrationActivity instance,
      ThirdPartyAccountAuthHelper thirdPartyAccountAuthHelper) {
    instance.thirdPartyAccountAuthHelper = thirdPartyAccountAuthHelper;
  }
}
