/*
 * Adapts HubOperationConnection_Factory to the HubOperationConnection.Factory interface, so
 * callers ask for a connection with only a hub identifier and a dispatcher. create forwards both
 * values to the delegate's get. Each static method wraps one new adapter in an InstanceFactory, so
 * every lookup through the returned provider yields that same adapter object.
 */
package com.brabefen.luna.system.remote.hub;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
public final class HubOperationConnection_Factory_Impl implements HubOperationConnection.Factory {
  public final HubOperationConnection_Factory delegateFactory;

  public HubOperationConnection_Factory_Impl(HubOperationConnection_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HubOperationConnection create(String hubUid, CoroutineDispatcher hubUidDispatcher) {
    return delegateFactory.get(hubUid, hubUidDispatcher);
  }

  public static Provider<HubOperationConnection.Factory> createFactoryProvider(
      HubOperationConnection_Factory delegateFactory) {
    return InstanceFactory.create(new HubOperationConnection_Factory_Impl(delegateFactory));
  }

  /**
   * Same as createFactoryProvider except that the result is typed as a javax.inject Provider
   * instead of the dagger.internal one.
   */
  public static javax.inject.Provider<HubOperationConnection.Factory> create(
      HubOperationConnection_Factory delegateFactory) {
    return InstanceFactory.create(new HubOperationConnection_Factory_Impl(delegateFactory));
  }
}
