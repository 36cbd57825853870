/*
 * Adapts AutoLockViewModel_Factory to the AutoLockViewModelFactory interface, so callers can
 * supply the lock id at creation. Both static methods wrap one new adapter in InstanceFactory, so
 * the returned provider hands back that same adapter on every get.
 */
package com.brabefen.luna.ui.settings.lock;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class AutoLockViewModelFactory_Impl implements AutoLockViewModelFactory {
  public final AutoLockViewModel_Factory delegateFactory;

  public AutoLockViewModelFactory_Impl(AutoLockViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AutoLockViewModel create(String arg) {
    // Each call builds a new view model with dependencies resolved at this moment.
    return delegateFactory.get(arg);
  }

  public static Provider<AutoLockViewModelFactory> createFactoryProvider(
      AutoLockViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AutoLockViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<AutoLockViewModelFactory> create(
      AutoLockViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AutoLockViewModelFactory_Impl(delegateFactory));
  }
}
