/*
 * Adapts MasterCodeSettingsViewModel_Factory to the MasterCodeSettingsViewModelFactory interface.
 * create passes one lock id to the wrapped factory, which adds the lock repository and dispatcher.
 * The two static methods wrap one new adapter in an InstanceFactory, so the graph hands out that
 * single object.
 */
package com.brabefen.luna.ui.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class MasterCodeSettingsViewModelFactory_Impl implements MasterCodeSettingsViewModelFactory {
  /**
   * Set once in the constructor, and every create call goes through it.
   */
  public final MasterCodeSettingsViewModel_Factory delegateFactory;

  public MasterCodeSettingsViewModelFactory_Impl(MasterCodeSettingsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MasterCodeSettingsViewModel create(String lockId) {
    // A new view model is built per call. The lock id is the only value the caller supplies.
    return delegateFactory.get(lockId);
  }

  public static Provider<MasterCodeSettingsViewModelFactory> createFactoryProvider(
      MasterCodeSettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MasterCodeSettingsViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Works like createFactoryProvider, but returns javax.inject.Provider instead of Dagger's
   * Provider.
   */
  public static javax.inject.Provider<MasterCodeSettingsViewModelFactory> create(
      MasterCodeSettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MasterCodeSettingsViewModelFactory_Impl(delegateFactory));
  }
}
