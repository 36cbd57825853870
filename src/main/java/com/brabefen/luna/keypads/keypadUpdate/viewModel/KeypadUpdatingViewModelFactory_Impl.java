/*
 * Implements KeypadUpdatingViewModelFactory by forwarding create to
 * KeypadUpdatingViewModel_Factory, so a lock id known only at runtime can be combined with the
 * injected dependencies. Both static helpers wrap a single adapter that the returned provider
 * hands out on every request.
 */
package com.brabefen.luna.keypads.keypadUpdate.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class KeypadUpdatingViewModelFactory_Impl implements KeypadUpdatingViewModelFactory {
  public final KeypadUpdatingViewModel_Factory delegateFactory;

  public KeypadUpdatingViewModelFactory_Impl(KeypadUpdatingViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public KeypadUpdatingViewModel create(String lockId) {
    // The lock id is forwarded unchanged, and each call yields a new view model.
    return delegateFactory.get(lockId);
  }

  public static Provider<KeypadUpdatingViewModelFactory> createFactoryProvider(
      KeypadUpdatingViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new KeypadUpdatingViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<KeypadUpdatingViewModelFactory> create(
      KeypadUpdatingViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new KeypadUpdatingViewModelFactory_Impl(delegateFactory));
  }
}
