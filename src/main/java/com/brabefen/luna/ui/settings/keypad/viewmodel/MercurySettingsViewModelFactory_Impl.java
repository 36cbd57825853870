/*
 * Adapts MercurySettingsViewModel_Factory to the MercurySettingsViewModelFactory interface, so
 * callers can supply the lock id when they create the view model. Both static methods wrap one new
 * adapter in InstanceFactory, so the returned provider hands back that same adapter on every get.
 */
package com.brabefen.luna.ui.settings.keypad.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class MercurySettingsViewModelFactory_Impl implements MercurySettingsViewModelFactory {
  public final MercurySettingsViewModel_Factory delegateFactory;

  public MercurySettingsViewModelFactory_Impl(MercurySettingsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MercurySettingsViewModel create(String arg) {
    // Each call builds a new view model, and the delegate resolves the other dependencies at this
    // moment.
    return delegateFactory.get(arg);
  }

  public static Provider<MercurySettingsViewModelFactory> createFactoryProvider(
      MercurySettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MercurySettingsViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<MercurySettingsViewModelFactory> create(
      MercurySettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MercurySettingsViewModelFactory_Impl(delegateFactory));
  }
}
