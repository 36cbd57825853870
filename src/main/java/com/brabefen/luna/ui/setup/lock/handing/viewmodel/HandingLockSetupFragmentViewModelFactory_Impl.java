/*
 * Implements HandingLockSetupFragmentViewModelFactory by delegating to
 * HandingLockSetupFragmentViewModel_Factory and passing through the lock id and all-steps flag
 * that only the caller knows. The static helpers wrap one instance in a Dagger InstanceFactory so
 * it can be injected as a provider.
 */
package com.brabefen.luna.ui.setup.lock.handing.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class HandingLockSetupFragmentViewModelFactory_Impl implements HandingLockSetupFragmentViewModelFactory {
  public final HandingLockSetupFragmentViewModel_Factory delegateFactory;

  public HandingLockSetupFragmentViewModelFactory_Impl(
      HandingLockSetupFragmentViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HandingLockSetupFragmentViewModel create(String lockId, boolean allSetupSteps) {
    // Each call produces a fresh view model because the delegate's get constructs one. The boolean
    // arrives here as allSetupSteps and is passed on in the same position.
    return delegateFactory.get(lockId, allSetupSteps);
  }

  public static javax.inject.Provider<HandingLockSetupFragmentViewModelFactory> create(
      HandingLockSetupFragmentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new HandingLockSetupFragmentViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<HandingLockSetupFragmentViewModelFactory> createFactoryProvider(
      HandingLockSetupFragmentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new HandingLockSetupFragmentViewModelFactory_Impl(delegateFactory));
  }
}
