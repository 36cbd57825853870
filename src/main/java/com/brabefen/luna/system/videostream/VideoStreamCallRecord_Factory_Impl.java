/*
 * Implements VideoStreamCallRecord.Factory by forwarding create to
 * VideoStreamCallRecord_Factory.get with the same Doorbell. Each static method wraps one adapter
 * in an InstanceFactory, so the provider returns that same adapter on every lookup.
 */
package com.brabefen.luna.system.videostream;

import com.brabefen.luna.model.doorbell.Doorbell;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class VideoStreamCallRecord_Factory_Impl implements VideoStreamCallRecord.Factory {
  public final VideoStreamCallRecord_Factory delegateFactory;

  public VideoStreamCallRecord_Factory_Impl(VideoStreamCallRecord_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public VideoStreamCallRecord create(Doorbell doorbell) {
    return delegateFactory.get(doorbell);
  }

  public static Provider<VideoStreamCallRecord.Factory> createFactoryProvider(
      VideoStreamCallRecord_Factory delegateFactory) {
    return InstanceFactory.create(new VideoStreamCallRecord_Factory_Impl(delegateFactory));
  }

  /**
   * Same as createFactoryProvider except that the result is typed as a javax.inject Provider.
   */
  public static javax.inject.Provider<VideoStreamCallRecord.Factory> create(
      VideoStreamCallRecord_Factory delegateFactory) {
    return InstanceFactory.create(new VideoStreamCallRecord_Factory_Impl(delegateFactory));
  }
}
