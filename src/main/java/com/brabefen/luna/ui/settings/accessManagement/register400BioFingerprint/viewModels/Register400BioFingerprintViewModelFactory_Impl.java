/*
 * Adapts Register400BioFingerprintViewModel_Factory to the
 * Register400BioFingerprintViewModelFactory interface. Callers holding only the interface pass a
 * lock name and a BLE device address, and get back a view model whose other dependencies come from
 * the wrapped factory.
 */
package com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.viewModels;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class Register400BioFingerprintViewModelFactory_Impl implements Register400BioFingerprintViewModelFactory {
  public final Register400BioFingerprintViewModel_Factory factory;

  public Register400BioFingerprintViewModelFactory_Impl(Register400BioFingerprintViewModel_Factory factory) {
    this.factory = factory;
  }

  @Override
  public Register400BioFingerprintViewModel create(String lockName, String bleDeviceAddress) {
    // Each call forwards to factory.get, which builds a new view model.
    return factory.get(lockName, bleDeviceAddress);
  }

  /**
   * Both static methods wrap one adapter in an InstanceFactory, so every get on the returned
   * provider yields that same adapter; they differ only in the Provider type returned.
   */
  public static javax.inject.Provider<Register400BioFingerprintViewModelFactory> create(
      Register400BioFingerprintViewModel_Factory factory) {
    return InstanceFactory.create(new Register400BioFingerprintViewModelFactory_Impl(factory));
  }

  public static Provider<Register400BioFingerprintViewModelFactory> createFactoryProvider(
      Register400BioFingerprintViewModel_Factory factory) {
    return InstanceFactory.create(new Register400BioFingerprintViewModelFactory_Impl(factory));
  }
}
