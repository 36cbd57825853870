/*
 * Stateless Dagger factory for StubAnalyticsHelper, which needs no dependencies. create() returns
 * one shared factory from InstanceHolder.
 */
package com.brabefen.luna.analytics.helper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class StubAnalyticsHelper_Factory implements Factory<StubAnalyticsHelper> {
  @Override
  public StubAnalyticsHelper get() {
    // Builds a new stub on each call; the Singleton scope metadata is not enforced by this method.
    return newInstance();
  }

  public static StubAnalyticsHelper_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static StubAnalyticsHelper newInstance() {
    return new StubAnalyticsHelper();
  }

  /**
   * Single shared factory, created once when this nested class is initialized.
   */
  public static final class InstanceHolder {
    public static final StubAnalyticsHelper_Factory INSTANCE = new StubAnalyticsHelper_Factory();

    public static StubAnalyticsHelper_Factory getInstance() {
      return INSTANCE;
    }
  }
}
