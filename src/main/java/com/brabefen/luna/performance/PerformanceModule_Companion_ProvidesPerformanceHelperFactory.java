/*
 * Dagger factory exposing the FirebasePerformance binding from the companion object of
 * PerformanceModule. It has no dependencies, so create returns one shared instance from
 * InstanceHolder, and get delegates to the static providesPerformanceHelper, which calls the
 * companion method and rejects a null result.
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
public final class PerformanceModule_Companion_ProvidesPerformanceHelperFactory implements Factory<FirebasePerformance> {
  @Override
  public FirebasePerformance get() {
    return providesPerformanceHelper();
  }

  public static PerformanceModule_Companion_ProvidesPerformanceHelperFactory create(
      ) {
    return InstanceHolder.getInstance();
  }

  public static FirebasePerformance providesPerformanceHelper() {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get never hands out null.
    return Preconditions.checkNotNullFromProvides(PerformanceModule.Companion.providesPerformanceHelper());
  }

  public static final class InstanceHolder {
    public static final PerformanceModule_Companion_ProvidesPerformanceHelperFactory INSTANCE = new PerformanceModule_Companion_ProvidesPerformanceHelperFactory();

    public static PerformanceModule_Companion_ProvidesPerformanceHelperFactory getInstance() {
      return INSTANCE;
    }
  }
}
