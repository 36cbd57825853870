/*
 * Adapts PandoraSettingsViewModel_Factory to the PandoraSettingsViewModelFactory interface, so
 * callers give only the lock id and the delegate fills in the injected dependencies.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class PandoraSettingsViewModelFactory_Impl implements PandoraSettingsViewModelFactory {
  public final PandoraSettingsViewModel_Factory delegateFactory;

  public PandoraSettingsViewModelFactory_Impl(PandoraSettingsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PandoraSettingsViewModel create(String lockId) {
    // A new view model is built on each call, with the delegate querying its providers again each
    // time.
    return delegateFactory.get(lockId);
  }

  /**
   * Both static methods wrap one adapter in an InstanceFactory and differ only in the Provider
   * type they return.
   */
  public static javax.inject.Provider<PandoraSettingsViewModelFactory> create(
      PandoraSettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PandoraSettingsViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<PandoraSettingsViewModelFactory> createFactoryProvider(
      PandoraSettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PandoraSettingsViewModelFactory_Impl(delegateFactory));
  }
}
