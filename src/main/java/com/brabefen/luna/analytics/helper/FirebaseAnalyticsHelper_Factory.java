/*
 * Dagger factory that builds a FirebaseAnalyticsHelper from a FirebaseAnalytics instance supplied
 * by a provider. The provider is stored at construction, and each get() fetches an analytics
 * instance and constructs a new helper through newInstance().
 */
package com.brabefen.luna.analytics.helper;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FirebaseAnalyticsHelper_Factory implements Factory<FirebaseAnalyticsHelper> {
  public final Provider<FirebaseAnalytics> analyticsProvider;

  public FirebaseAnalyticsHelper_Factory(Provider<FirebaseAnalytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public FirebaseAnalyticsHelper get() {
    // Creates a new helper on every call; any sharing of the FirebaseAnalytics instance comes from
    // the provider's own scope.
    return newInstance(analyticsProvider.get());
  }

  public static FirebaseAnalyticsHelper_Factory create(
      Provider<FirebaseAnalytics> analyticsProvider) {
    return new FirebaseAnalyticsHelper_Factory(analyticsProvider);
  }

  public static FirebaseAnalyticsHelper newInstance(FirebaseAnalytics analytics) {
    return new FirebaseAnalyticsHelper(analytics);
  }
}
