/*
 * Adapts UnregisterInteractiveCredentialViewModel_Factory to the
 * UnregisterInteractiveCredentialViewModelFactory interface, so callers pass the lock id,
 * credential id and credential type at creation time, and the other dependencies come from
 * injection. create forwards its three arguments unchanged to the wrapped factory, and both static
 * methods wrap one new adapter in a fixed-instance provider.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel;

import com.brabefen.luna.model.credential.CredentialType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class UnregisterInteractiveCredentialViewModelFactory_Impl implements UnregisterInteractiveCredentialViewModelFactory {
  /**
   * Every create call delegates here, so one adapter can build any number of view models.
   */
  public final UnregisterInteractiveCredentialViewModel_Factory factory;

  public UnregisterInteractiveCredentialViewModelFactory_Impl(
      UnregisterInteractiveCredentialViewModel_Factory factory) {
    this.factory = factory;
  }

  @Override
  public UnregisterInteractiveCredentialViewModel create(String lockId, String credentialId,
      CredentialType type) {
    return factory.get(lockId, credentialId, type);
  }

  public static Provider<UnregisterInteractiveCredentialViewModelFactory> createFactoryProvider(
      UnregisterInteractiveCredentialViewModel_Factory factory) {
    return InstanceFactory.create(new UnregisterInteractiveCredentialViewModelFactory_Impl(factory));
  }

  /**
   * Returns the same kind of provider as createFactoryProvider and differs only in the declared
   * Provider interface type.
   */
  public static javax.inject.Provider<UnregisterInteractiveCredentialViewModelFactory> create(
      UnregisterInteractiveCredentialViewModel_Factory factory) {
    return InstanceFactory.create(new UnregisterInteractiveCredentialViewModelFactory_Impl(factory));
  }
}
