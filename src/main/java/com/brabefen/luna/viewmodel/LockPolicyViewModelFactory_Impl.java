/*
 * Implements LockPolicyViewModelFactory by forwarding the caller's lockId to a
 * LockPolicyViewModel_Factory, which supplies the injected dependencies and builds the view model.
 */
package com.brabefen.luna.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class LockPolicyViewModelFactory_Impl implements LockPolicyViewModelFactory {
  public final LockPolicyViewModel_Factory delegateFactory;

  public LockPolicyViewModelFactory_Impl(LockPolicyViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LockPolicyViewModel create(String lockId) {
    return delegateFactory.get(lockId);
  }

  /**
   * Both static helpers wrap one new instance in an InstanceFactory, so the returned provider
   * hands back that same object each time; they differ only in which Provider interface they
   * return.
   */
  public static Provider<LockPolicyViewModelFactory> createFactoryProvider(
      LockPolicyViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LockPolicyViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<LockPolicyViewModelFactory> create(
      LockPolicyViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LockPolicyViewModelFactory_Impl(delegateFactory));
  }
}
