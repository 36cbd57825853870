/*
 * Implements the view-model factory interface by forwarding the three runtime strings to
 * WaWifiSwitchViewModel_Factory, which adds the injected dependencies.
 */
package com.brabefen.luna.windowactuators.wifiswitch.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class WaWifiSwitchViewModelFactory_Impl implements WaWifiSwitchViewModelFactory {
  public final WaWifiSwitchViewModel_Factory delegateFactory;

  public WaWifiSwitchViewModelFactory_Impl(WaWifiSwitchViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WaWifiSwitchViewModel create(String componentId, String compositekeyid,
      String bssid) {
    // Order must match get(componentId, compositekeyid, bssid); all three are Strings, so a swap
    // would compile without error.
    return delegateFactory.get(componentId,compositekeyid,bssid);
  }

  public static Provider<WaWifiSwitchViewModelFactory> createFactoryProvider(
      WaWifiSwitchViewModel_Factory delegateFactory) {
    // Wraps one fixed instance, so every get() on this provider returns the same factory.
    return InstanceFactory.create(new WaWifiSwitchViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<WaWifiSwitchViewModelFactory> create(
      WaWifiSwitchViewModel_Factory delegateFactory) {
    // Same as createFactoryProvider, but returns the javax.inject Provider type.
    return InstanceFactory.create(new WaWifiSwitchViewModelFactory_Impl(delegateFactory));
  }
}
