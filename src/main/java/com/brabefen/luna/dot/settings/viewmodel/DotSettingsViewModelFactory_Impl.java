/*
 * Implements the assisted factory for DotSettingsViewModel by forwarding the MAC address to
 * DotSettingsViewModel_Factory, which adds the dependencies taken from providers. Both static
 * methods wrap one new implementation in an InstanceFactory so the graph can hand it out as a
 * provider; they differ only in which Provider type they return.
 */
package com.brabefen.luna.dot.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class DotSettingsViewModelFactory_Impl implements DotSettingsViewModelFactory {
  public final DotSettingsViewModel_Factory delegateFactory;

  public DotSettingsViewModelFactory_Impl(DotSettingsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DotSettingsViewModel create(String macAddress) {
    // Each call builds a new view model, with fresh values read from the delegate's providers.
    return delegateFactory.get(macAddress);
  }

  public static Provider<DotSettingsViewModelFactory> createFactoryProvider(
      DotSettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DotSettingsViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<DotSettingsViewModelFactory> create(
      DotSettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DotSettingsViewModelFactory_Impl(delegateFactory));
  }
}
