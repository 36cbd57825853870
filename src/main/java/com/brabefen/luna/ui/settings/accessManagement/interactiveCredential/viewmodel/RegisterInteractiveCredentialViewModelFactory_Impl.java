/*
 * Adapts RegisterInteractiveCredentialViewModel_Factory to the
 * RegisterInteractiveCredentialViewModelFactory interface, so callers pass the lock id, user and
 * credential type when they create the view model, and the other dependencies come from injection.
 * create forwards its three arguments unchanged to the wrapped factory, and both static methods
 * wrap one new adapter in a fixed-instance provider.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel;

import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialUser;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class RegisterInteractiveCredentialViewModelFactory_Impl implements RegisterInteractiveCredentialViewModelFactory {
  /**
   * Every create call delegates here, so one adapter can build any number of view models.
   */
  public final RegisterInteractiveCredentialViewModel_Factory factory;

  public RegisterInteractiveCredentialViewModelFactory_Impl(
      RegisterInteractiveCredentialViewModel_Factory factory) {
    this.factory = factory;
  }

  @Override
  public RegisterInteractiveCredentialViewModel create(String lockId,
      RegisterInteractiveCredentialUser user, CredentialType type) {
    return factory.get(lockId, user, type);
  }

  public static Provider<RegisterInteractiveCredentialViewModelFactory> createFactoryProvider(
      RegisterInteractiveCredentialViewModel_Factory factory) {
    return InstanceFactory.create(new RegisterInteractiveCredentialViewModelFactory_Impl(factory));
  }

  /**
   * Returns the same kind of provider as createFactoryProvider and differs only in the declared
   * Provider interface type.
   */
  public static javax.inject.Provider<RegisterInteractiveCredentialViewModelFactory> create(
      RegisterInteractiveCredentialViewModel_Factory factory) {
    return InstanceFactory.create(new RegisterInteractiveCredentialViewModelFactory_Impl(factory));
  }
}
