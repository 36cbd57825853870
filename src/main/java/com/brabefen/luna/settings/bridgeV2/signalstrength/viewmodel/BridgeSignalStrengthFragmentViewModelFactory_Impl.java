/*
 * Adapts the view-model factory to the BridgeSignalStrengthFragmentViewModelFactory interface.
 * create passes the caller's lockId and bridgeId to the wrapped _Factory, which supplies every
 * other dependency. Both static helpers wrap one fixed instance in a provider and differ only in
 * the Provider type they return.
 */
package com.brabefen.luna.settings.bridgeV2.signalstrength.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class BridgeSignalStrengthFragmentViewModelFactory_Impl implements BridgeSignalStrengthFragmentViewModelFactory {
  public final BridgeSignalStrengthFragmentViewModel_Factory factory;

  public BridgeSignalStrengthFragmentViewModelFactory_Impl(
      BridgeSignalStrengthFragmentViewModel_Factory factory) {
    this.factory = factory;
  }

  @Override
  public BridgeSignalStrengthFragmentViewModel create(String lockId, String bridgeId) {
    // Each call builds a new view model, because the wrapped factory's get always constructs one;
    // nothing is cached here.
    return factory.get(lockId, bridgeId);
  }

  public static Provider<BridgeSignalStrengthFragmentViewModelFactory> createFactoryProvider(
      BridgeSignalStrengthFragmentViewModel_Factory factory) {
    return InstanceFactory.create(new BridgeSignalStrengthFragmentViewModelFactory_Impl(factory));
  }

  public static javax.inject.Provider<BridgeSignalStrengthFragmentViewModelFactory> create(
      BridgeSignalStrengthFragmentViewModel_Factory factory) {
    return InstanceFactory.create(new BridgeSignalStrengthFragmentViewModelFactory_Impl(factory));
  }
}
