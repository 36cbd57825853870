/*
 * Implements BridgeSetupScanDevicesViewModelHiltFactory by passing create(bridgeSetupType) to
 * BridgeSetupScanDevicesViewModel_Factory, which supplies the view model's other dependencies.
 * Both static methods wrap one adapter in a provider that returns that same adapter every time.
 * One method is typed as Dagger's Provider and the other as javax.inject.Provider.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel;

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class BridgeSetupScanDevicesViewModelHiltFactory_Impl implements BridgeSetupScanDevicesViewModelHiltFactory {
  public final BridgeSetupScanDevicesViewModel_Factory delegateFactory;

  public BridgeSetupScanDevicesViewModelHiltFactory_Impl(
      BridgeSetupScanDevicesViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BridgeSetupScanDevicesViewModel create(BridgeSetupType bridgeSetupType) {
    // The setup type goes straight through to the delegate, and each call returns a newly built
    // view model.
    return delegateFactory.get(bridgeSetupType);
  }

  public static Provider<BridgeSetupScanDevicesViewModelHiltFactory> createFactoryProvider(
      BridgeSetupScanDevicesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new BridgeSetupScanDevicesViewModelHiltFactory_Impl(delegateFactory));
  }

  /**
   * Same wrapping as createFactoryProvider, but returned as the javax.inject Provider type.
   */
  public static javax.inject.Provider<BridgeSetupScanDevicesViewModelHiltFactory> create(
      BridgeSetupScanDevicesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new BridgeSetupScanDevicesViewModelHiltFactory_Impl(delegateFactory));
  }
}
