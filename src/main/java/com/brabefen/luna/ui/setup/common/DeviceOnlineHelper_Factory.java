/*
 * Builds DeviceOnlineHelper objects from injected and caller-supplied parts. The mediator and
 * bridge repository come from providers held by the factory, while the DataStreamChannel is passed
 * in on each get call. newInstance runs the constructor with all three, and create only wraps the
 * two providers. DeviceOnlineHelper_Factory_Impl calls get whenever the helper's own Factory
 * interface is used.
 */
package com.brabefen.luna.ui.setup.common;

import com.brabefen.luna.network.dataStream.DataStreamChannel;
import com.brabefen.luna.network.dataStream.RxDataStreamMediator;
import com.brabefen.luna.repository.bridge.BridgeRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeviceOnlineHelper_Factory {
  public final Provider<RxDataStreamMediator> mediatorProvider;

  public final Provider<BridgeRepository> repositoryProvider;

  public DeviceOnlineHelper_Factory(Provider<RxDataStreamMediator> mediatorProvider,
      Provider<BridgeRepository> repositoryProvider) {
    this.mediatorProvider = mediatorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public DeviceOnlineHelper get(DataStreamChannel channel) {
    // Both providers are queried on every call, so each helper receives whatever instances the
    // providers hand out at that moment, together with the given channel.
    return newInstance(mediatorProvider.get(), repositoryProvider.get(), channel);
  }

  public static DeviceOnlineHelper_Factory create(Provider<RxDataStreamMediator> mediatorProvider,
      Provider<BridgeRepository> repositoryProvider) {
    return new DeviceOnlineHelper_Factory(mediatorProvider, repositoryProvider);
  }

  public static DeviceOnlineHelper newInstance(RxDataStreamMediator mediator,
      BridgeRepository repository, DataStreamChannel channel) {
    return new DeviceOnlineHelper(mediator, repository, channel);
  }
}
