/*
 * Creates GlobalPrivacyConsentHandlerService objects by calling the no-argument constructor and
 * then filling two helper fields through the members injector's static setters. Both providers are
 * stored at construction and queried on every get. Each new service therefore receives whatever
 * its provider returns at that moment.
 */
package com.brabefen.luna.system;

import com.brabefen.luna.analytics.helper.AnalyticsHelper;
import com.brabefen.luna.crashlytics.CrashlyticsHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class GlobalPrivacyConsentHandlerService_Factory implements Factory<GlobalPrivacyConsentHandlerService> {
  public final Provider<CrashlyticsHelper> crashlyticsHelperProvider;

  public final Provider<AnalyticsHelper> analyticsHelperProvider;

  public GlobalPrivacyConsentHandlerService_Factory(
      Provider<CrashlyticsHelper> crashlyticsHelperProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    this.crashlyticsHelperProvider = crashlyticsHelperProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  @Override
  public GlobalPrivacyConsentHandlerService get() {
    // Field injection happens only after construction, so the service's constructor cannot rely on
    // either helper.
    GlobalPrivacyConsentHandlerService instance = newInstance();
    GlobalPrivacyConsentHandlerService_MembersInjector.injectCrashlyticsHelper(instance, crashlyticsHelperProvider.get());
    GlobalPrivacyConsentHandlerService_MembersInjector.injectAnalyticsHelper(instance, analyticsHelperProvider.get());
    return instance;
  }

  public static GlobalPrivacyConsentHandlerService_Factory create(
      Provider<CrashlyticsHelper> crashlyticsHelperProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    return new GlobalPrivacyConsentHandlerService_Factory(crashlyticsHelperProvider, analyticsHelperProvider);
  }

  public static GlobalPrivacyConsentHandlerService newInstance() {
    // Injects nothing; a caller using this alone must assign both helpers itself.
    return new GlobalPrivacyConsentHandlerService();
  }
}
