/*
 * Implements the assisted factory interface by forwarding each create(primaryLock) to
 * DualLockViewModel_Factory, which adds the injected dependencies. The static methods wrap one
 * instance in a provider that always returns that instance.
 */
package com.brabefen.luna.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class DualLockViewModelFactory_Impl implements DualLockViewModelFactory {
  private final DualLockViewModel_Factory delegateFactory;

  public DualLockViewModelFactory_Impl(DualLockViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DualLockViewModel create(Lock primaryLock) {
    return delegateFactory.get(primaryLock);
  }

  public static javax.inject.Provider<DualLockViewModelFactory> create(
      DualLockViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DualLockViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Builds the same wrapper as create, differing only in returning the dagger.internal Provider
   * type.
   */
  public static Provider<DualLockViewModelFactory> createFactoryProvider(
      DualLockViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DualLockViewModelFactory_Impl(delegateFactory));
  }
}
