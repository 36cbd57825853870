/*
 * Adapts WifiProvisionViewModel_Factory to the WifiProvisionViewModelFactory interface, so a
 * caller passes a ConnectedDevice and a WorkFlowType while the container supplies the remaining
 * dependencies. create forwards both values unchanged to the wrapped factory's get. The two static
 * methods each wrap a new adapter in an InstanceFactory, typed as the Dagger or the javax
 * Provider.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import com.brabefen.luna.wifi.setup.model.WorkFlowType;
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class WifiProvisionViewModelFactory_Impl implements WifiProvisionViewModelFactory {
  /**
   * Delegate that builds the view model; assigned once in the constructor.
   */
  public final WifiProvisionViewModel_Factory factory;

  public WifiProvisionViewModelFactory_Impl(WifiProvisionViewModel_Factory factory) {
    this.factory = factory;
  }

  /**
   * Each call yields a new view model for the given device and workflow type, with arguments
   * passed in that order.
   */
  @Override
  public WifiProvisionViewModel create(ConnectedDevice connectedDevice,
      WorkFlowType workFlowType) {
    return factory.get(connectedDevice, workFlowType);
  }

  /**
   * Wraps the adapter in an InstanceFactory, so the provider returns that same adapter on each
   * call.
   */
  public static Provider<WifiProvisionViewModelFactory> createFactoryProvider(
      WifiProvisionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WifiProvisionViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same as createFactoryProvider, but typed as javax.inject.Provider for callers that use that
   * interface.
   */
  public static javax.inject.Provider<WifiProvisionViewModelFactory> create(
      WifiProvisionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WifiProvisionViewModelFactory_Impl(delegateFactory));
  }
}
