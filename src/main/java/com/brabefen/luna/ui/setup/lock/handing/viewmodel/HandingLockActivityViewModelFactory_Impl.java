/*
 * Adapts the assisted-injection interface HandingLockActivityViewModelFactory to
 * HandingLockActivityViewModel_Factory. Callers pass the per-screen lock id and setup flag to
 * create, and the delegate supplies the injected dependencies.
 */
package com.brabefen.luna.ui.setup.lock.handing.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class HandingLockActivityViewModelFactory_Impl implements HandingLockActivityViewModelFactory {
  public final HandingLockActivityViewModel_Factory delegateFactory;

  public HandingLockActivityViewModelFactory_Impl(HandingLockActivityViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HandingLockActivityViewModel create(String lockId, boolean requiredSetupSteps) {
    // Forwards both runtime arguments unchanged. Each call yields a new view model because the
    // delegate's get constructs one, and nothing is cached here.
    return delegateFactory.get(lockId, requiredSetupSteps);
  }

  public static javax.inject.Provider<HandingLockActivityViewModelFactory> create(
      HandingLockActivityViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new HandingLockActivityViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Wraps a new instance in the same way as create, but the result is typed as Dagger's internal
   * Provider instead of javax.inject.Provider.
   */
  public static Provider<HandingLockActivityViewModelFactory> createFactoryProvider(
      HandingLockActivityViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new HandingLockActivityViewModelFactory_Impl(delegateFactory));
  }
}
