/*
 * Dagger factory that builds FirebaseCrashlyticsHelper through its constructor. It pulls a
 * FirebaseCrashlytics from the injected provider on each request.
 */
package com.brabefen.luna.crashlytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FirebaseCrashlyticsHelper_Factory implements Factory<FirebaseCrashlyticsHelper> {
  // Consulted on every get() call, so whether the helper sees a shared FirebaseCrashlytics depends
  // on the provider's scope.
  public final Provider<FirebaseCrashlytics> crashlyticsProvider;

  public FirebaseCrashlyticsHelper_Factory(
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    this.crashlyticsProvider = crashlyticsProvider;
  }

  @Override
  public FirebaseCrashlyticsHelper get() {
    // Has no scope, so each call returns a new FirebaseCrashlyticsHelper.
    return newInstance(crashlyticsProvider.get());
  }

  public static FirebaseCrashlyticsHelper_Factory create(
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    return new FirebaseCrashlyticsHelper_Factory(crashlyticsProvider);
  }

  // Builds the helper directly with no null check, since a constructor call never yields null.
  public static FirebaseCrashlyticsHelper newInstance(FirebaseCrashlytics crashlytics) {
    return new FirebaseCrashlyticsHelper(crashlytics);
  }
}
