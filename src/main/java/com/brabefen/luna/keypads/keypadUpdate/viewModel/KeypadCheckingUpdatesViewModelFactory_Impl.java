/*
 * Implements KeypadCheckingUpdatesViewModelFactory by forwarding each create call to
 * KeypadCheckingUpdatesViewModel_Factory. This lets a lock id chosen at runtime reach the view
 * model while the other dependencies come from injection. The two static helpers differ only in
 * the Provider type they return. Each wraps one adapter instance that is handed back on every
 * request.
 */
package com.brabefen.luna.keypads.keypadUpdate.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class KeypadCheckingUpdatesViewModelFactory_Impl implements KeypadCheckingUpdatesViewModelFactory {
  public final KeypadCheckingUpdatesViewModel_Factory delegateFactory;

  public KeypadCheckingUpdatesViewModelFactory_Impl(
      KeypadCheckingUpdatesViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public KeypadCheckingUpdatesViewModel create(String lockId) {
    // The lock id is passed through as-is. The delegate places it last among the constructor
    // arguments and builds a new view model on every call.
    return delegateFactory.get(lockId);
  }

  public static Provider<KeypadCheckingUpdatesViewModelFactory> createFactoryProvider(
      KeypadCheckingUpdatesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new KeypadCheckingUpdatesViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<KeypadCheckingUpdatesViewModelFactory> create(
      KeypadCheckingUpdatesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new KeypadCheckingUpdatesViewModelFactory_Impl(delegateFactory));
  }
}
