/*
 * Implements KeypadSetupViewModelFactory by forwarding each create call, together with its
 * KeypadSetupDataProvider, to a KeypadSetupViewModel_Factory. Both static methods return an
 * InstanceFactory around one new Impl, typed either as Dagger's Provider or as
 * javax.inject.Provider. Each such provider yields that same instance on every call.
 */
package com.brabefen.luna.keypads.setupFlows;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class KeypadSetupViewModelFactory_Impl implements KeypadSetupViewModelFactory {
  public final KeypadSetupViewModel_Factory delegateFactory;

  public KeypadSetupViewModelFactory_Impl(KeypadSetupViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public KeypadSetupViewModel create(KeypadSetupDataProvider keypadSetupDataProvider) {
    // The data provider passes through unchanged. The delegate builds a new view model for every
    // call.
    return delegateFactory.get(keypadSetupDataProvider);
  }

  public static Provider<KeypadSetupViewModelFactory> createFactoryProvider(
      KeypadSetupViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new KeypadSetupViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<KeypadSetupViewModelFactory> create(
      KeypadSetupViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new KeypadSetupViewModelFactory_Impl(delegateFactory));
  }
}
