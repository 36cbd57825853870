/*
 * Implements the unregister view model's assisted factory by passing the device and user ids to
 * the delegate factory, which adds the injected dependencies. createFactoryProvider and create
 * both wrap a single Impl in an InstanceFactory and differ only in the provider interface they
 * return.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UnregisterPandoraFingerprintViewModelFactory_Impl implements UnregisterPandoraFingerprintViewModelFactory {
  public final UnregisterPandoraFingerprintViewModel_Factory factory;

  public UnregisterPandoraFingerprintViewModelFactory_Impl(
      UnregisterPandoraFingerprintViewModel_Factory factory) {
    this.factory = factory;
  }

  @Override
  public UnregisterPandoraFingerprintViewModel create(String deviceId, String userId) {
    return factory.get(deviceId, userId);
  }

  public static Provider<UnregisterPandoraFingerprintViewModelFactory> createFactoryProvider(
      UnregisterPandoraFingerprintViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new UnregisterPandoraFingerprintViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<UnregisterPandoraFingerprintViewModelFactory> create(
      UnregisterPandoraFingerprintViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new UnregisterPandoraFingerprintViewModelFactory_Impl(delegateFactory));
  }
}
