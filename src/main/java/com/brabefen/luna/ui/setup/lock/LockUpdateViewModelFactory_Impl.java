/*
 * Adapts LockUpdateViewModel_Factory to the LockUpdateViewModelFactory interface so a
 * LockUpdateViewModel can be built from a Lock chosen at call time. Both static methods wrap a
 * single adapter in a provider that always returns that same adapter.
 */
package com.brabefen.luna.ui.setup.lock;

import com.brabefen.luna.model.Lock;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

@DaggerGenerated
public final class LockUpdateViewModelFactory_Impl implements LockUpdateViewModelFactory {
  public final LockUpdateViewModel_Factory delegateFactory;

  public LockUpdateViewModelFactory_Impl(LockUpdateViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LockUpdateViewModel create(Lock handle) {
    // The Lock is passed straight through, and each call yields a new view model from the
    // delegate.
    return delegateFactory.get(handle);
  }

  public static javax.inject.Provider<LockUpdateViewModelFactory> create(
      LockUpdateViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LockUpdateViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<LockUpdateViewModelFactory> createFactoryProvider(
      LockUpdateViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LockUpdateViewModelFactory_Impl(delegateFactory));
  }
}
