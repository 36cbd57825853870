/*
 * Implements the assisted factory MatterViewModelFactory by forwarding lockId and the connection
 * to MatterViewModel_Factory, which adds the injected dependencies. Both static creators wrap a
 * single new instance in InstanceFactory, so their provider returns that same instance each time.
 * They differ only in which Provider type they return.
 */
package com.brabefen.luna.ui.settings.matter.viewmodel;

import com.brabefen.luna.ble2.ManagedLockConnection;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class MatterViewModelFactory_Impl implements MatterViewModelFactory {
  public final MatterViewModel_Factory delegateFactory;

  public MatterViewModelFactory_Impl(MatterViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MatterViewModel create(String lockId, ManagedLockConnection connection) {
    // The two caller arguments pass through unchanged; every other constructor argument comes from
    // the delegate's providers.
    return delegateFactory.get(lockId, connection);
  }

  public static Provider<MatterViewModelFactory> createFactoryProvider(
      MatterViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MatterViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<MatterViewModelFactory> create(
      MatterViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MatterViewModelFactory_Impl(delegateFactory));
  }
}
