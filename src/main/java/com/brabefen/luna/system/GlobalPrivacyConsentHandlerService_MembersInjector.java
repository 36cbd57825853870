/*
 * Performs field injection of CrashlyticsHelper and AnalyticsHelper into
 * GlobalPrivacyConsentHandlerService. injectMembers fetches one value from each stored provider
 * and passes it to the static setters. The service factory also calls those setters directly, so
 * both paths write the same two fields in the same order.
 */
package com.brabefen.luna.system;

import com.brabefen.luna.analytics.helper.AnalyticsHelper;
import com.brabefen.luna.crashlytics.CrashlyticsHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class GlobalPrivacyConsentHandlerService_MembersInjector implements MembersInjector<GlobalPrivacyConsentHandlerService> {
  public final Provider<CrashlyticsHelper> crashlyticsHelperProvider;

  public final Provider<AnalyticsHelper> analyticsHelperProvider;

  public GlobalPrivacyConsentHandlerService_MembersInjector(
      Provider<CrashlyticsHelper> crashlyticsHelperProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    this.crashlyticsHelperProvider = crashlyticsHelperProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  public static MembersInjector<GlobalPrivacyConsentHandlerService> create(
      Provider<CrashlyticsHelper> crashlyticsHelperProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    return new GlobalPrivacyConsentHandlerService_MembersInjector(crashlyticsHelperProvider, analyticsHelperProvider);
  }

  @Override
  public void injectMembers(GlobalPrivacyConsentHandlerService instance) {
    // The crash helper is set first and the analytics helper second; if the first provider throws,
    // the second field is never written.
    injectCrashlyticsHelper(instance, crashlyticsHelperProvider.get());
    injectAnalyticsHelper(instance, analyticsHelperProvider.get());
  }

  /**
   * Names the service field this setter writes; the direct assignment below requires that field to
   * be accessible from this package.
   */
  @InjectedFieldSignature("com.brabefen.luna.system.GlobalPrivacyConsentHandlerService.crashlyticsHelper")
  public static void injectCrashlyticsHelper(GlobalPrivacyConsentHandlerService instance,
      CrashlyticsHelper crashlyticsHelper) {
    instance.crashlyticsHelper = crashlyticsHelper;
  }

  @InjectedFieldSignature("com.brabefen.luna.system.GlobalPrivacyConsentHandlerService.analyticsHelper")
  public static void injectAnalyticsHelper(GlobalPrivacyConsentHandlerService instance,
      AnalyticsHelper analyticsHelper) {
    instance.analyticsHelper = analyticsHelper;
  }
}
