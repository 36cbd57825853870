/*
 * Implements DeviceOnlineHelper.Factory by forwarding each create(channel) call to a
 * DeviceOnlineHelper_Factory. The two static methods each wrap one new implementation in an
 * InstanceFactory and differ only in the Provider type they declare. Every lookup through the
 * returned provider therefore yields that same implementation object.
 */
package com.brabefen.luna.ui.setup.common;

import com.brabefen.luna.network.dataStream.DataStreamChannel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeviceOnlineHelper_Factory_Impl implements DeviceOnlineHelper.Factory {
  public final DeviceOnlineHelper_Factory delegateFactory;

  public DeviceOnlineHelper_Factory_Impl(DeviceOnlineHelper_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DeviceOnlineHelper create(DataStreamChannel channel) {
    return delegateFactory.get(channel);
  }

  public static javax.inject.Provider<DeviceOnlineHelper.Factory> create(
      DeviceOnlineHelper_Factory delegateFactory) {
    return InstanceFactory.create(new DeviceOnlineHelper_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<DeviceOnlineHelper.Factory> createFactoryProvider(
      DeviceOnlineHelper_Factory delegateFactory) {
    return InstanceFactory.create(new DeviceOnlineHelper_Factory_Impl(delegateFactory));
  }
}
