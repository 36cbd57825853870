/*
 * Implements the register view model's assisted factory by passing its four call-time values
 * straight to the delegate factory, which supplies the remaining dependencies. Both static methods
 * wrap one Impl in an InstanceFactory, so every lookup through the returned provider yields that
 * same object.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel;

import com.brabefen.luna.model.SetupResourcesResponse;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RegisterPandoraFingerprintViewModelFactory_Impl implements RegisterPandoraFingerprintViewModelFactory {
  public final RegisterPandoraFingerprintViewModel_Factory factory;

  public RegisterPandoraFingerprintViewModelFactory_Impl(
      RegisterPandoraFingerprintViewModel_Factory factory) {
    this.factory = factory;
  }

  @Override
  public RegisterPandoraFingerprintViewModel create(String deviceId, String userId,
      SetupResourcesResponse setupResourcesResponse, Boolean assisted) {
    // Arguments pass by position: deviceId becomes the delegate's lockId, and userId becomes its
    // userDefaultEmail.
    return factory.get(deviceId, userId, setupResourcesResponse, assisted);
  }

  public static Provider<RegisterPandoraFingerprintViewModelFactory> createFactoryProvider(
      RegisterPandoraFingerprintViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new RegisterPandoraFingerprintViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<RegisterPandoraFingerprintViewModelFactory> create(
      RegisterPandoraFingerprintViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new RegisterPandoraFingerprintViewModelFactory_Impl(delegateFactory));
  }
}
