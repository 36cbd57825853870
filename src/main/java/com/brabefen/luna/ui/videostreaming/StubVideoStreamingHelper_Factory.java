/*
 * Dagger factory for StubVideoStreamingHelper, which takes no dependencies: get() builds a fresh
 * instance on every call, while create() returns one shared factory.
 */
package com.brabefen.luna.ui.videostreaming;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StubVideoStreamingHelper_Factory implements Factory<StubVideoStreamingHelper> {
  @Override
  public StubVideoStreamingHelper get() {
    return newInstance();
  }

  public static StubVideoStreamingHelper_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static StubVideoStreamingHelper newInstance() {
    return new StubVideoStreamingHelper();
  }

  /**
   * The nested holder builds INSTANCE on first access, relying on Java's lazy, thread-safe class
   * initialization.
   */
  public static final class InstanceHolder {
    public static final StubVideoStreamingHelper_Factory INSTANCE = new StubVideoStreamingHelper_Factory();

    public static StubVideoStreamingHelper_Factory getInstance() {
      return INSTANCE;
    }
  }
}
