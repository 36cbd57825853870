/*
 * Exposes RemoteDeviceOperationConnection_Factory through the
 * RemoteDeviceOperationConnection.Factory interface, so callers supply only the device Lock and a
 * dispatcher. Both static methods build one adapter and wrap it in an InstanceFactory. They return
 * it as either the dagger.internal or the javax.inject Provider type.
 */
package com.brabefen.luna.system.remote.remoteDevice;

import com.brabefen.luna.model.Lock;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
public final class RemoteDeviceOperationConnection_Factory_Impl implements RemoteDeviceOperationConnection.Factory {
  public final RemoteDeviceOperationConnection_Factory delegateFactory;

  public RemoteDeviceOperationConnection_Factory_Impl(
      RemoteDeviceOperationConnection_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * The interface calls this parameter device and the delegate calls it lock. It is the same Lock,
   * forwarded unchanged together with the dispatcher.
   */
  @Override
  public RemoteDeviceOperationConnection create(Lock device, CoroutineDispatcher hubUidDispatcher) {
    return delegateFactory.get(device, hubUidDispatcher);
  }

  public static Provider<RemoteDeviceOperationConnection.Factory> createFactoryProvider(
      RemoteDeviceOperationConnection_Factory delegateFactory) {
    return InstanceFactory.create(new RemoteDeviceOperationConnection_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<RemoteDeviceOperationConnection.Factory> create(
      RemoteDeviceOperationConnection_Factory delegateFactory) {
    return InstanceFactory.create(new RemoteDeviceOperationConnection_Factory_Impl(delegateFactory));
  }
}
