/*
 * Adapts the assisted view-model factory interface onto UnLockAtATimeViewModel_Factory. create
 * passes the caller's lock id to the delegate, and the delegate supplies the remaining constructor
 * arguments from its providers. Both static creators wrap a single new adapter in an
 * InstanceFactory, so every lookup through the returned provider yields that same adapter.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class UnLockAtATimeViewModelFactory_Impl implements UnLockAtATimeViewModelFactory {
  public final UnLockAtATimeViewModel_Factory delegateFactory;

  public UnLockAtATimeViewModelFactory_Impl(UnLockAtATimeViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UnLockAtATimeViewModel create(String lockId) {
    // The lock id arrives at call time, and the delegate constructs a new view model on each call,
    // so no view model is cached here.
    return delegateFactory.get(lockId);
  }

  public static javax.inject.Provider<UnLockAtATimeViewModelFactory> create(
      UnLockAtATimeViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new UnLockAtATimeViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same as create, except that the result is typed as dagger.internal.Provider rather than
   * javax.inject.Provider; the bodies are identical.
   */
  public static Provider<UnLockAtATimeViewModelFactory> createFactoryProvider(
      UnLockAtATimeViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new UnLockAtATimeViewModelFactory_Impl(delegateFactory));
  }
}
