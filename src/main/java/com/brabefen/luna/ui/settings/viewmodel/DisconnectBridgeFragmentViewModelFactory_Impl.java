/*
 * Adapts DisconnectBridgeFragmentViewModel_Factory to the DisconnectBridgeFragmentViewModelFactory
 * interface. create passes the bridge and lock ids to the wrapped factory, and that factory
 * supplies the injected dependencies. The two static methods wrap one new adapter in an
 * InstanceFactory, so the dependency graph can hand out that single adapter as a provider.
 */
package com.brabefen.luna.ui.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class DisconnectBridgeFragmentViewModelFactory_Impl implements DisconnectBridgeFragmentViewModelFactory {
  /**
   * This is the only collaborator, and it is set once in the constructor.
   */
  public final DisconnectBridgeFragmentViewModel_Factory delegateFactory;

  public DisconnectBridgeFragmentViewModelFactory_Impl(
      DisconnectBridgeFragmentViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DisconnectBridgeFragmentViewModel create(String bridgeId, String lockId) {
    // Each call returns a new view model built for these two ids, which reach it unchanged and in
    // this order.
    return delegateFactory.get(bridgeId, lockId);
  }

  public static Provider<DisconnectBridgeFragmentViewModelFactory> createFactoryProvider(
      DisconnectBridgeFragmentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DisconnectBridgeFragmentViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Works like createFactoryProvider, but returns the javax.inject Provider type instead of
   * Dagger's own.
   */
  public static javax.inject.Provider<DisconnectBridgeFragmentViewModelFactory> create(
      DisconnectBridgeFragmentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DisconnectBridgeFragmentViewModelFactory_Impl(delegateFactory));
  }
}
