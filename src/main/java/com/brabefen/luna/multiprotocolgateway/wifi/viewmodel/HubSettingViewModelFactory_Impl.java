/*
 * Implements HubSettingViewModelFactory by forwarding to HubSettingViewModel_Factory, so a caller
 * supplies only the device SSID while the delegate's providers supply the rest. Both static
 * helpers wrap one new instance in an InstanceFactory, which hands back that same instance on
 * every get. They differ only in the Provider type they return.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class HubSettingViewModelFactory_Impl implements HubSettingViewModelFactory {
  public final HubSettingViewModel_Factory delegateFactory;

  public HubSettingViewModelFactory_Impl(HubSettingViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override()
  public HubSettingViewModel create(String deviceSSID) {
    return delegateFactory.get(deviceSSID);
  }

  public static javax.inject.Provider<HubSettingViewModelFactory> create(
      HubSettingViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new HubSettingViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<HubSettingViewModelFactory> createFactoryProvider(
      HubSettingViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new HubSettingViewModelFactory_Impl(delegateFactory));
  }
}
