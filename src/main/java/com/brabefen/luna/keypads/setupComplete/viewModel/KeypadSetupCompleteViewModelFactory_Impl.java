/*
 * Implements KeypadSetupCompleteViewModelFactory by forwarding each create(lockId) call to a
 * KeypadSetupCompleteViewModel_Factory, which adds the injected repository and dispatcher. Both
 * static methods wrap a new Impl in an InstanceFactory, one typed as Dagger's Provider and one as
 * javax.inject.Provider. Each returned provider hands back that same instance every time.
 */
package com.brabefen.luna.keypads.setupComplete.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class KeypadSetupCompleteViewModelFactory_Impl implements KeypadSetupCompleteViewModelFactory {
  public final KeypadSetupCompleteViewModel_Factory delegateFactory;

  public KeypadSetupCompleteViewModelFactory_Impl(KeypadSetupCompleteViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public KeypadSetupCompleteViewModel create(String lockId) {
    // lockId passes through unchanged. The delegate builds a new view model on every call.
    return delegateFactory.get(lockId);
  }

  public static Provider<KeypadSetupCompleteViewModelFactory> createFactoryProvider(
      KeypadSetupCompleteViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new KeypadSetupCompleteViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<KeypadSetupCompleteViewModelFactory> create(
      KeypadSetupCompleteViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new KeypadSetupCompleteViewModelFactory_Impl(delegateFactory));
  }
}
