/*
 * Adapts the assisted factory interface to the generated view-model factory: create(lockId,
 * bridgeId) forwards both ids to delegateFactory.get, which fetches the injected dependencies.
 * Both static methods wrap one new adapter in an InstanceFactory, so every get() on that provider
 * returns the same adapter; they differ only in which Provider type they return.
 */
package com.brabefen.luna.settings.bridgeV2.setting.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class BridgeSettingFragmentViewModelFactory_Impl implements BridgeSettingFragmentViewModelFactory {
  public final BridgeSettingFragmentViewModel_Factory delegateFactory;

  public BridgeSettingFragmentViewModelFactory_Impl(BridgeSettingFragmentViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  public static Provider<BridgeSettingFragmentViewModelFactory> createFactoryProvider(
      BridgeSettingFragmentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new BridgeSettingFragmentViewModelFactory_Impl(delegateFactory));
  }

  @Override
  public BridgeSettingFragmentViewModel create(String lockId, String bridgeId) {
    return delegateFactory.get(lockId, bridgeId);
  }

  public static javax.inject.Provider<BridgeSettingFragmentViewModelFactory> create(
      BridgeSettingFragmentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new BridgeSettingFragmentViewModelFactory_Impl(delegateFactory));
  }
}
