/*
 * Dagger factory for the FirebasePerformance binding that calls the static
 * PerformanceModule.providesPerformanceHelper instead of the companion object. It holds no state:
 * create returns the single holder instance and get calls the module on every invocation, so this
 * class does not enforce the Singleton scope recorded in its metadata.
 */
package com.brabefen.luna.performance;

import com.google.firebase.perf.FirebasePerformance;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PerformanceModule_ProvidesPerformanceHelperFactory implements Factory<FirebasePerformance> {
  @Override
  public FirebasePerformance get() {
    return providesPerformanceHelper();
  }

  public static PerformanceModule_ProvidesPerformanceHelperFactory create() {
    return InstanceHolder.getInstance();
  }

  public static FirebasePerformance providesPerformanceHelper() {
    return Preconditions.checkNotNullFromProvides(PerformanceModule.providesPerformanceHelper());
  }

  // The JVM initializes this nested class only on first access, so INSTANCE is created lazily and
  // exactly once.
  public static final class InstanceHolder {
    public static final PerformanceModule_ProvidesPerformanceHelperFactory INSTANCE = new PerformanceModule_ProvidesPerformanceHelperFactory();

    public static PerformanceModule_ProvidesPerformanceHelperFactory getInstance() {
      return INSTANCE;
    }
  }
}
