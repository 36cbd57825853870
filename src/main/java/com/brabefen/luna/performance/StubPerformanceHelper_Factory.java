/*
 * Dependency-free Dagger factory for StubPerformanceHelper: create hands out the shared
 * InstanceHolder instance, and get builds a new StubPerformanceHelper through newInstance each
 * time it is called.
 */
package com.brabefen.luna.performance;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StubPerformanceHelper_Factory implements Factory<StubPerformanceHelper> {
  @Override
  public StubPerformanceHelper get() {
    return newInstance();
  }

  public static StubPerformanceHelper_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static StubPerformanceHelper newInstance() {
    return new StubPerformanceHelper();
  }

  public static final class InstanceHolder {
    /**
     * The factory has no fields, so one instance can serve every caller.
     */
    public static final StubPerformanceHelper_Factory INSTANCE = new StubPerformanceHelper_Factory();

    public static StubPerformanceHelper_Factory getInstance() {
      return INSTANCE;
    }
  }
}
