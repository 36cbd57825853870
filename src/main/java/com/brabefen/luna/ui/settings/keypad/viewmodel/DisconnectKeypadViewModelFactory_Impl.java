/*
 * Adapts DisconnectKeypadViewModel_Factory to the DisconnectKeypadViewModelFactory interface, so
 * callers can supply the lock id when they create the view model. Both static methods wrap one new
 * adapter in InstanceFactory, so the returned provider hands back that same adapter on every get.
 */
package com.brabefen.luna.ui.settings.keypad.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class DisconnectKeypadViewModelFactory_Impl implements DisconnectKeypadViewModelFactory {
  public final DisconnectKeypadViewModel_Factory delegateFactory;

  public DisconnectKeypadViewModelFactory_Impl(DisconnectKeypadViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DisconnectKeypadViewModel create(String arg) {
    // Each call builds a new view model, and the delegate resolves the other dependencies at this
    // moment.
    return delegateFactory.get(arg);
  }

  public static Provider<DisconnectKeypadViewModelFactory> createFactoryProvider(
      DisconnectKeypadViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DisconnectKeypadViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<DisconnectKeypadViewModelFactory> create(
      DisconnectKeypadViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DisconnectKeypadViewModelFactory_Impl(delegateFactory));
  }
}
