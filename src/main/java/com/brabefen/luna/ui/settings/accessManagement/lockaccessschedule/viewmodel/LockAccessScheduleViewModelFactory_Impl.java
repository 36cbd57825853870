/*
 * Adapts the assisted-injection factory interface to the Dagger factory: create passes the two
 * caller ids to delegateFactory, which fills in the other dependencies from its providers.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class LockAccessScheduleViewModelFactory_Impl implements LockAccessScheduleViewModelFactory {
  public final LockAccessScheduleViewModel_Factory delegateFactory;

  public LockAccessScheduleViewModelFactory_Impl(LockAccessScheduleViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LockAccessScheduleViewModel create(String profileUserId, String lockId) {
    // No checks happen here; null or empty ids reach the view model constructor unchanged.
    return delegateFactory.get(profileUserId, lockId);
  }

  /**
   * Both static factory methods wrap one adapter in an InstanceFactory, so every lookup through
   * the returned provider yields that same adapter.
   */
  public static javax.inject.Provider<LockAccessScheduleViewModelFactory> create(
      LockAccessScheduleViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LockAccessScheduleViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<LockAccessScheduleViewModelFactory> createFactoryProvider(
      LockAccessScheduleViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LockAccessScheduleViewModelFactory_Impl(delegateFactory));
  }
}
