/*
 * Implements AwaitDeviceOnlineViewModelFactory by passing the caller's
 * WifiSetupStep.AwaitDeviceOnline to AwaitDeviceOnlineViewModel_Factory.get, which adds the other
 * dependencies. The two static methods each wrap one new instance in InstanceFactory, so the
 * provider returns that same object on every get.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import com.brabefen.luna.ui.setup.common.wifiProvision.driver.WifiSetupStep;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class AwaitDeviceOnlineViewModelFactory_Impl implements AwaitDeviceOnlineViewModelFactory {
  public final AwaitDeviceOnlineViewModel_Factory delegateFactory;

  public AwaitDeviceOnlineViewModelFactory_Impl(AwaitDeviceOnlineViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AwaitDeviceOnlineViewModel create(WifiSetupStep.AwaitDeviceOnline step) {
    return delegateFactory.get(step);
  }

  public static javax.inject.Provider<AwaitDeviceOnlineViewModelFactory> create(
      AwaitDeviceOnlineViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AwaitDeviceOnlineViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same result as create, but typed as dagger.internal.Provider instead of javax.inject.Provider.
   */
  public static Provider<AwaitDeviceOnlineViewModelFactory> createFactoryProvider(
      AwaitDeviceOnlineViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AwaitDeviceOnlineViewModelFactory_Impl(delegateFactory));
  }
}
