/*
 * Implements UnregisterCredentialViewModelFactory, which builds UnregisterCredentialViewModel from
 * values known only at run time. create passes lockId, credentialId and credentialType, unchanged,
 * to UnregisterCredentialViewModel_Factory.get, which adds the repositories. The two static
 * methods each wrap a new implementation in an InstanceFactory: one returns it as a javax.inject
 * Provider and the other as Dagger's own Provider type.
 */
package com.brabefen.luna.ui.settings.credentials;

import com.brabefen.luna.model.credential.CredentialType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class UnregisterCredentialViewModelFactory_Impl implements UnregisterCredentialViewModelFactory {
  public final UnregisterCredentialViewModel_Factory delegateFactory;

  public UnregisterCredentialViewModelFactory_Impl(UnregisterCredentialViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UnregisterCredentialViewModel create(String lockId, String credentialId,
      CredentialType credentialType) {
    // The arguments keep their order and are not checked, so null values reach the view model's
    // constructor as given.
    return delegateFactory.get(lockId, credentialId, credentialType);
  }

  public static javax.inject.Provider<UnregisterCredentialViewModelFactory> create(
      UnregisterCredentialViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new UnregisterCredentialViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<UnregisterCredentialViewModelFactory> createFactoryProvider(
      UnregisterCredentialViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new UnregisterCredentialViewModelFactory_Impl(delegateFactory));
  }
}
