/*
 * Implements LockIntegrationModeViewModelFactory by forwarding each create call, with its
 * integrated lock id, to a wrapped LockIntegrationModeViewModel_Factory.
 */
package com.brabefen.luna.ui.main.house.lock.integrationMode;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LockIntegrationModeViewModelFactory_Impl implements LockIntegrationModeViewModelFactory {
  public final LockIntegrationModeViewModel_Factory delegateFactory;

  public LockIntegrationModeViewModelFactory_Impl(LockIntegrationModeViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LockIntegrationModeViewModel create(String integratedLockId) {
    return delegateFactory.get(integratedLockId);
  }

  // Both static methods wrap one forwarding factory in an InstanceFactory, so every get returns
  // that same object. They differ only in the Provider type they return.
  public static Provider<LockIntegrationModeViewModelFactory> createFactoryProvider(
      LockIntegrationModeViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LockIntegrationModeViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<LockIntegrationModeViewModelFactory> create(
      LockIntegrationModeViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LockIntegrationModeViewModelFactory_Impl(delegateFactory));
  }
}
