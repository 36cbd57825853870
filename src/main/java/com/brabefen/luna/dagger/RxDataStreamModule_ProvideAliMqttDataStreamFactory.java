/*
 * Returns an RxDataStream under the DataStreamProtocol qualifier by calling
 * provideAliMqttDataStream on a held RxDataStreamModule instance. It uses no other providers, and
 * its result may be null.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.dataStream.RxDataStream;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import org.jetbrains.annotations.Nullable;

/**
 * Consumers must request RxDataStream with the DataStreamProtocol qualifier to reach this binding.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.brabefen.luna.network.dataStream.DataStreamProtocol")
@DaggerGenerated
public final class RxDataStreamModule_ProvideAliMqttDataStreamFactory implements Factory<RxDataStream> {
  /**
   * The module is stored as an object because provideAliMqttDataStream is an instance method, so a
   * module instance must be supplied when the factory is created.
   */
  public final RxDataStreamModule module;

  public RxDataStreamModule_ProvideAliMqttDataStreamFactory(RxDataStreamModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public RxDataStream get() {
    return provideAliMqttDataStream(module);
  }

  public static RxDataStreamModule_ProvideAliMqttDataStreamFactory create(
      RxDataStreamModule module) {
    return new RxDataStreamModule_ProvideAliMqttDataStreamFactory(module);
  }

  @Nullable
  public static RxDataStream provideAliMqttDataStream(RxDataStreamModule instance) {
    // There is no checkNotNullFromProvides here. The method is marked @Nullable, so a null from
    // the module reaches consumers unchanged.
    return instance.provideAliMqttDataStream();
  }
}
