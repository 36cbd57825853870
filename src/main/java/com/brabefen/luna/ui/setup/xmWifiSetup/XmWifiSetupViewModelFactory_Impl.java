/*
 * Adapts XmWifiSetupViewModel_Factory to the XmWifiSetupViewModelFactory interface: create
 * forwards the lock serial number and UUID to the delegate, which adds the injected dependencies.
 * The two static methods each wrap one new instance in an InstanceFactory and differ only in the
 * Provider type they return.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class XmWifiSetupViewModelFactory_Impl implements XmWifiSetupViewModelFactory {
  public final XmWifiSetupViewModel_Factory factoryDelegate;

  public XmWifiSetupViewModelFactory_Impl(XmWifiSetupViewModel_Factory factoryDelegate) {
    this.factoryDelegate = factoryDelegate;
  }

  @Override
  public XmWifiSetupViewModel create(String lockSerialNumber, String lockUuid) {
    return factoryDelegate.get(lockSerialNumber, lockUuid);
  }

  public static javax.inject.Provider<XmWifiSetupViewModelFactory> create(
      XmWifiSetupViewModel_Factory factoryDelegate) {
    return InstanceFactory.create(new XmWifiSetupViewModelFactory_Impl(factoryDelegate));
  }

  public static Provider<XmWifiSetupViewModelFactory> createFactoryProvider(
      XmWifiSetupViewModel_Factory factoryDelegate) {
    return InstanceFactory.create(new XmWifiSetupViewModelFactory_Impl(factoryDelegate));
  }
}
