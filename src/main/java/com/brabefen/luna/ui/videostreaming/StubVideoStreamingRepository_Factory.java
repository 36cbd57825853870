/*
 * Dagger factory for StubVideoStreamingRepository with no dependencies; each get() call returns a
 * new repository, and create() always returns the same factory.
 */
package com.brabefen.luna.ui.videostreaming;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StubVideoStreamingRepository_Factory implements Factory<StubVideoStreamingRepository> {
  @Override
  public StubVideoStreamingRepository get() {
    return newInstance();
  }

  public static StubVideoStreamingRepository_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static StubVideoStreamingRepository newInstance() {
    return new StubVideoStreamingRepository();
  }

  /**
   * INSTANCE is created only when create() first loads this holder class, which the JVM
   * initializes once even under concurrent access.
   */
  public static final class InstanceHolder {
    public static final StubVideoStreamingRepository_Factory INSTANCE = new StubVideoStreamingRepository_Factory();

    public static StubVideoStreamingRepository_Factory getInstance() {
      return INSTANCE;
    }
  }
}
