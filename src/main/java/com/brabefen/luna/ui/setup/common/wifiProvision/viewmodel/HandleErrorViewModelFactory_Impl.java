/*
 * Implements HandleErrorViewModelFactory by passing the caller's device, SSID string and
 * WifiConfigurationError unchanged to HandleErrorViewModel_Factory.get, which adds the injected
 * dependencies. Each static method wraps one new instance in InstanceFactory, so its provider
 * returns that same object every time.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import com.brabefen.luna.ui.setup.common.wifiProvision.driver.WifiConfigurationError;
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class HandleErrorViewModelFactory_Impl implements HandleErrorViewModelFactory {
  public final HandleErrorViewModel_Factory delegateFactory;

  public HandleErrorViewModelFactory_Impl(HandleErrorViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HandleErrorViewModel create(ConnectedDevice installDevice, String ssid,
      WifiConfigurationError error) {
    return delegateFactory.get(installDevice, ssid, error);
  }

  public static javax.inject.Provider<HandleErrorViewModelFactory> create(
      HandleErrorViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new HandleErrorViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same result as create, but typed as dagger.internal.Provider instead of javax.inject.Provider.
   */
  public static Provider<HandleErrorViewModelFactory> createFactoryProvider(
      HandleErrorViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new HandleErrorViewModelFactory_Impl(delegateFactory));
  }
}
