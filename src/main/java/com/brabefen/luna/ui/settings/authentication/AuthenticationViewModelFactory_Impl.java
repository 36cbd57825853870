/*
 * Adapts AuthenticationViewModel_Factory to the AuthenticationViewModelFactory interface. Callers
 * pass only a system id, and the delegate supplies the lock repository and dispatcher.
 */
package com.brabefen.luna.ui.settings.authentication;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class AuthenticationViewModelFactory_Impl implements AuthenticationViewModelFactory {
  public final AuthenticationViewModel_Factory delegateFactory;

  public AuthenticationViewModelFactory_Impl(AuthenticationViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AuthenticationViewModel create(String systemId) {
    // Forwards straight to the delegate, so each call produces a new view model.
    return delegateFactory.get(systemId);
  }

  /**
   * Both static methods wrap one adapter in an InstanceFactory that returns it on every get; they
   * differ only in the Provider type returned.
   */
  public static Provider<AuthenticationViewModelFactory> createFactoryProvider(
      AuthenticationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AuthenticationViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<AuthenticationViewModelFactory> create(
      AuthenticationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AuthenticationViewModelFactory_Impl(delegateFactory));
  }
}
