/*
 * Adapts SendWifiCredentialViewModel_Factory to the SendWifiCredentialViewModelFactory interface,
 * so a caller supplies the device, SSID and password while the container supplies the rest. create
 * forwards all three values unchanged to the wrapped factory's get. The static methods wrap a
 * fresh adapter in an InstanceFactory, typed as the Dagger or the javax Provider.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class SendWifiCredentialViewModelFactory_Impl implements SendWifiCredentialViewModelFactory {
  /**
   * Delegate holding the container-supplied dependencies; assigned once.
   */
  public final SendWifiCredentialViewModel_Factory factory;

  public SendWifiCredentialViewModelFactory_Impl(SendWifiCredentialViewModel_Factory factory) {
    this.factory = factory;
  }

  /**
   * Passes ssid and password through in the same order; both are String, so a swap here would
   * still compile.
   */
  @Override
  public SendWifiCredentialViewModel create(ConnectedDevice connectedDevice, String ssid,
      String password) {
    return factory.get(connectedDevice, ssid, password);
  }

  public static Provider<SendWifiCredentialViewModelFactory> createFactoryProvider(
      SendWifiCredentialViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SendWifiCredentialViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same as createFactoryProvider, but typed as javax.inject.Provider.
   */
  public static javax.inject.Provider<SendWifiCredentialViewModelFactory> create(
      SendWifiCredentialViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SendWifiCredentialViewModelFactory_Impl(delegateFactory));
  }
}
