/*
 * Yields a DataStreamChannel.Protocol by calling provideConfigProtocol on the held
 * RxDataStreamModule instance, with no other inputs and a possibly null result.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.dataStream.DataStreamChannel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import org.jetbrains.annotations.Nullable;

/**
 * No scope value is recorded, so this binding is unscoped and each request may get a fresh value
 * from the module.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RxDataStreamModule_ProvideConfigProtocolFactory implements Factory<DataStreamChannel.Protocol> {
  public final RxDataStreamModule module;

  public RxDataStreamModule_ProvideConfigProtocolFactory(RxDataStreamModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public DataStreamChannel.Protocol get() {
    return provideConfigProtocol(module);
  }

  public static RxDataStreamModule_ProvideConfigProtocolFactory create(RxDataStreamModule module) {
    return new RxDataStreamModule_ProvideConfigProtocolFactory(module);
  }

  @Nullable
  public static DataStreamChannel.Protocol provideConfigProtocol(RxDataStreamModule instance) {
    // Marked @Nullable and left unchecked, so consumers must handle a null protocol.
    return instance.provideConfigProtocol();
  }
}
