/*
 * Implements BridgeSetupRegisterViewModelFactory by forwarding create(bridgeSetupType) to
 * BridgeSetupRegisterViewModel_Factory, which adds the repositories, setup factory and dispatcher
 * from its own providers. The static methods wrap a single adapter in a provider that always
 * returns that same adapter.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel;

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class BridgeSetupRegisterViewModelFactory_Impl implements BridgeSetupRegisterViewModelFactory {
  public final BridgeSetupRegisterViewModel_Factory delegateFactory;

  public BridgeSetupRegisterViewModelFactory_Impl(BridgeSetupRegisterViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BridgeSetupRegisterViewModel create(BridgeSetupType bridgeSetupType) {
    // The setup type is passed through as given, and each call returns a newly built view model.
    return delegateFactory.get(bridgeSetupType);
  }

  public static Provider<BridgeSetupRegisterViewModelFactory> createFactoryProvider(
      BridgeSetupRegisterViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new BridgeSetupRegisterViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<BridgeSetupRegisterViewModelFactory> create(
      BridgeSetupRegisterViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new BridgeSetupRegisterViewModelFactory_Impl(delegateFactory));
  }
}
