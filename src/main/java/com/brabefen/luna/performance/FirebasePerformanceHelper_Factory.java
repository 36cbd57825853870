/*
 * Dagger factory for FirebasePerformanceHelper, whose only dependency is a FirebasePerformance
 * instance. The constructor and create only store the Provider, so nothing is resolved until get
 * runs and passes the resolved instance to newInstance.
 */
package com.brabefen.luna.performance;

import com.google.firebase.perf.FirebasePerformance;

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
public final class FirebasePerformanceHelper_Factory implements Factory<FirebasePerformanceHelper> {
  public final Provider<FirebasePerformance> performanceProvider;

  public FirebasePerformanceHelper_Factory(Provider<FirebasePerformance> performanceProvider) {
    this.performanceProvider = performanceProvider;
  }

  @Override
  public FirebasePerformanceHelper get() {
    return newInstance(performanceProvider.get());
  }

  public static FirebasePerformanceHelper_Factory create(
      Provider<FirebasePerformance> performanceProvider) {
    return new FirebasePerformanceHelper_Factory(performanceProvider);
  }

  // Static path for callers that already hold a FirebasePerformance and need no Provider; it calls
  // the helper constructor directly.
  public static FirebasePerformanceHelper newInstance(FirebasePerformance performance) {
    return new FirebasePerformanceHelper(performance);
  }
}
