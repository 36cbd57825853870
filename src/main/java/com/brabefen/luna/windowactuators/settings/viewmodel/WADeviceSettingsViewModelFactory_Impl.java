/*
 * Adapts WADeviceSettingsViewModel_Factory to the WADeviceSettingsViewModelFactory interface. Its
 * create method passes the house id and system id through to the wrapped factory, and that factory
 * supplies every other dependency.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class WADeviceSettingsViewModelFactory_Impl implements WADeviceSettingsViewModelFactory {
  public final WADeviceSettingsViewModel_Factory delegateFactory;

  public WADeviceSettingsViewModelFactory_Impl(WADeviceSettingsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WADeviceSettingsViewModel create(String houseId, String systemId) {
    return delegateFactory.get(houseId, systemId);
  }

  /**
   * Both static builders wrap one new adapter in an InstanceFactory, so every get on the returned
   * provider yields that same adapter. The two builders differ only in the provider type they
   * return.
   */
  public static javax.inject.Provider<WADeviceSettingsViewModelFactory> create(
      WADeviceSettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WADeviceSettingsViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<WADeviceSettingsViewModelFactory> createFactoryProvider(
      WADeviceSettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WADeviceSettingsViewModelFactory_Impl(delegateFactory));
  }
}
