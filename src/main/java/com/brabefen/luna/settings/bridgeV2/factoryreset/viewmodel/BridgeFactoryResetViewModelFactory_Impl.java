/*
 * Implements the assisted factory for BridgeFactoryResetViewModel. It passes the caller's lockId
 * to a BridgeFactoryResetViewModel_Factory, which supplies every other dependency.
 */
package com.brabefen.luna.settings.bridgeV2.factoryreset.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class BridgeFactoryResetViewModelFactory_Impl implements BridgeFactoryResetViewModelFactory {
  public final BridgeFactoryResetViewModel_Factory delegateFactory;

  public BridgeFactoryResetViewModelFactory_Impl(BridgeFactoryResetViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BridgeFactoryResetViewModel create(String lockId) {
    // Each call builds a new ViewModel, and the delegate queries its providers again every time.
    return delegateFactory.get(lockId);
  }

  /**
   * Both static methods wrap one new instance in a provider that returns that same instance on
   * each get. They differ only in the Provider type they return.
   */
  public static javax.inject.Provider<BridgeFactoryResetViewModelFactory> create(
      BridgeFactoryResetViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new BridgeFactoryResetViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<BridgeFactoryResetViewModelFactory> createFactoryProvider(
      BridgeFactoryResetViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new BridgeFactoryResetViewModelFactory_Impl(delegateFactory));
  }
}
