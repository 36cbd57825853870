/*
 * Stateless Dagger factory for FirebaseAnalytics that delegates to the static
 * AnalyticsModule.provideFirebaseAnalytics(). The Singleton scope is only recorded as metadata;
 * get() itself does no caching and calls the module method each time.
 */
package com.brabefen.luna.analytics.helper;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AnalyticsModule_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  @Override
  public FirebaseAnalytics get() {
    return provideFirebaseAnalytics();
  }

  public static AnalyticsModule_ProvideFirebaseAnalyticsFactory create() {
    return InstanceHolder.getInstance();
  }

  public static FirebaseAnalytics provideFirebaseAnalytics() {
    // A null result from the module method raises an error here instead of being returned.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.provideFirebaseAnalytics());
  }

  /**
   * Lazily created single factory instance, built once when this nested class is first
   * initialized.
   */
  public static final class InstanceHolder {
    public static final AnalyticsModule_ProvideFirebaseAnalyticsFactory INSTANCE = new AnalyticsModule_ProvideFirebaseAnalyticsFactory();

    public static AnalyticsModule_ProvideFirebaseAnalyticsFactory getInstance() {
      return INSTANCE;
    }
  }
}
