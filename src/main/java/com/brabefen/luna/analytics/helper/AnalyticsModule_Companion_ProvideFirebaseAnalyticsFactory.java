/*
 * Singleton-scoped Dagger factory for FirebaseAnalytics that delegates to
 * AnalyticsModule.Companion.provideFirebaseAnalytics(). It holds no state, so create() returns one
 * shared factory from InstanceHolder, while get() calls the provider method again on every call.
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
public final class AnalyticsModule_Companion_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  @Override
  public FirebaseAnalytics get() {
    return provideFirebaseAnalytics();
  }

  public static AnalyticsModule_Companion_ProvideFirebaseAnalyticsFactory create() {
    return InstanceHolder.getInstance();
  }

  public static FirebaseAnalytics provideFirebaseAnalytics() {
    // checkNotNullFromProvides throws if the module method returns null, so a null binding fails
    // here rather than at a later use.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.Companion.provideFirebaseAnalytics());
  }

  /**
   * Holds the single shared factory, created once by JVM class initialization the first time
   * getInstance() is reached.
   */
  public static final class InstanceHolder {
    public static final AnalyticsModule_Companion_ProvideFirebaseAnalyticsFactory INSTANCE = new AnalyticsModule_Companion_ProvideFirebaseAnalyticsFactory();

    public static AnalyticsModule_Companion_ProvideFirebaseAnalyticsFactory getInstance() {
      return INSTANCE;
    }
  }
}
