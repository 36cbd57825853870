/*
 * Implements GetWifiCredentialViewModelFactory by passing the caller's ConnectedDevice to
 * GetWifiCredentialViewModel_Factory.get, which adds the injected dependencies. Each static method
 * wraps one new instance in InstanceFactory, so its provider returns that same object every time.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class GetWifiCredentialViewModelFactory_Impl implements GetWifiCredentialViewModelFactory {
  public final GetWifiCredentialViewModel_Factory delegateFactory;

  public GetWifiCredentialViewModelFactory_Impl(GetWifiCredentialViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public GetWifiCredentialViewModel create(ConnectedDevice installDevice) {
    return delegateFactory.get(installDevice);
  }

  public static javax.inject.Provider<GetWifiCredentialViewModelFactory> create(
      GetWifiCredentialViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new GetWifiCredentialViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same result as create, but typed as dagger.internal.Provider instead of javax.inject.Provider.
   */
  public static Provider<GetWifiCredentialViewModelFactory> createFactoryProvider(
      GetWifiCredentialViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new GetWifiCredentialViewModelFactory_Impl(delegateFactory));
  }
}
