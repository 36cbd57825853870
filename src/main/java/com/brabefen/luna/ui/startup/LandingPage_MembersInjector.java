/*
 * Dagger's field injector for LandingPage. Each injectMembers call pulls one SetupOnboardHelper
 * and one PrivacyPolicyConsentHelper from their providers and assigns them to the activity's
 * public fields.
 */
package com.brabefen.luna.ui.startup;

import com.brabefen.luna.datastore.PrivacyPolicyConsentHelper;
import com.brabefen.luna.onboard.SetupOnboardHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class LandingPage_MembersInjector implements MembersInjector<LandingPage> {
  /**
   * This provider and the next are each asked once per injectMembers call, so every activity
   * instance gets whatever its binding yields.
   */
  public final Provider<SetupOnboardHelper> setupOnboardHelperProvider;

  public final Provider<PrivacyPolicyConsentHelper> privacyPolicyConsentHelperProvider;

  public LandingPage_MembersInjector(Provider<SetupOnboardHelper> setupOnboardHelperProvider,
      Provider<PrivacyPolicyConsentHelper> privacyPolicyConsentHelperProvider) {
    this.setupOnboardHelperProvider = setupOnboardHelperProvider;
    this.privacyPolicyConsentHelperProvider = privacyPolicyConsentHelperProvider;
  }

  public static MembersInjector<LandingPage> create(
      Provider<SetupOnboardHelper> setupOnboardHelperProvider,
      Provider<PrivacyPolicyConsentHelper> privacyPolicyConsentHelperProvider) {
    return new LandingPage_MembersInjector(setupOnboardHelperProvider, privacyPolicyConsentHelperProvider);
  }

  @Override
  public void injectMembers(LandingPage instance) {
    // The two fields are filled in this order, setupOnboardHelper first. Neither assignment
    // depends on the other.
    injectSetupOnboardHelper(instance, setupOnboardHelperProvider.get());
    injectPrivacyPolicyConsentHelper(instance, privacyPolicyConsentHelperProvider.get());
  }

  /**
   * Used by injectMembers and usable alone, for example to set a replacement helper on an instance
   * directly.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.startup.LandingPage.setupOnboardHelper")
  public static void injectSetupOnboardHelper(LandingPage instance,
      SetupOnboardHelper setupOnboardHelper) {
    instance.setupOnboardHelper = setupOnboardHelper;
  }

  /**
   * Assigns the public field that routeToHomeScreen uses on its default path to record consent.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.startup.LandingPage.privacyPolicyConsentHelper")
  public static void injectPrivacyPolicyConsentHelper(LandingPage instance,
      PrivacyPolicyConsentHelper privacyPolicyConsentHelper) {
    instance.privacyPolicyConsentHelper = privacyPolicyConsentHelper;
  }
}
