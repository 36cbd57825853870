/*
 * Adapts WifiProvisionV2ViewModel_Factory to the WifiProvisionV2ViewModel.Factory interface; its
 * create forwards device and deviceInfo to the delegate's get. The static methods
 * createFactoryProvider and create each wrap a new adapter in an InstanceFactory, so the returned
 * provider hands back that same adapter every time. The two methods differ only in which Provider
 * type they declare.
 */
package com.brabefen.luna.ui.setup.common.wifiProvisionV2;

import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class WifiProvisionV2ViewModel_Factory_Impl implements WifiProvisionV2ViewModel.Factory {
  public final WifiProvisionV2ViewModel_Factory delegateFactory;

  public WifiProvisionV2ViewModel_Factory_Impl(WifiProvisionV2ViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  public static Provider<WifiProvisionV2ViewModel.Factory> createFactoryProvider(
      WifiProvisionV2ViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WifiProvisionV2ViewModel_Factory_Impl(delegateFactory));
  }

  @Override
  public WifiProvisionV2ViewModel create(ConnectedDevice device, DeviceInfo deviceInfo) {
    return delegateFactory.get(device, deviceInfo);
  }

  public static javax.inject.Provider<WifiProvisionV2ViewModel.Factory> create(
      WifiProvisionV2ViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WifiProvisionV2ViewModel_Factory_Impl(delegateFactory));
  }
}
