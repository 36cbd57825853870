/*
 * Assisted-injection factory for KeypadConnectToLockViewModel that wraps a
 * KeypadConnectToLockViewModel_Factory and forwards each create call to it. The caller supplies
 * the KeypadSetupDataProvider, and the delegate pulls every other dependency from its own
 * providers. The two static methods each wrap one new instance in an InstanceFactory so Dagger can
 * hand it out as a provider; they differ only in the declared provider type.
 */
package com.brabefen.luna.keypads.connectToLock.viewModels;

import com.brabefen.luna.keypads.setupFlows.KeypadSetupDataProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class KeypadConnectToLockViewModelFactory_Impl implements KeypadConnectToLockViewModelFactory {
  public final KeypadConnectToLockViewModel_Factory delegateFactory;

  public KeypadConnectToLockViewModelFactory_Impl(KeypadConnectToLockViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public KeypadConnectToLockViewModel create(KeypadSetupDataProvider keypadSetupDataProvider) {
    // Each call builds a fresh view model through the delegate's get; nothing is cached here.
    return delegateFactory.get(keypadSetupDataProvider);
  }

  public static javax.inject.Provider<KeypadConnectToLockViewModelFactory> create(
      KeypadConnectToLockViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new KeypadConnectToLockViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<KeypadConnectToLockViewModelFactory> createFactoryProvider(
      KeypadConnectToLockViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new KeypadConnectToLockViewModelFactory_Impl(delegateFactory));
  }
}
