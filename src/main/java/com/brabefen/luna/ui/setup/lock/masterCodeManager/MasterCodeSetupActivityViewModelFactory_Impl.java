/*
 * Implements MasterCodeSetupActivityViewModelFactory over
 * MasterCodeSetupActivityViewModel_Factory, taking a single id from the caller. The static create
 * and createFactoryProvider helpers each wrap a new instance in a Dagger InstanceFactory.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class MasterCodeSetupActivityViewModelFactory_Impl implements MasterCodeSetupActivityViewModelFactory {
  public final MasterCodeSetupActivityViewModel_Factory delegateFactory;

  public MasterCodeSetupActivityViewModelFactory_Impl(
      MasterCodeSetupActivityViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MasterCodeSetupActivityViewModel create(String id) {
    // The id given here becomes the lockId argument of the delegate's get.
    return delegateFactory.get(id);
  }

  public static javax.inject.Provider<MasterCodeSetupActivityViewModelFactory> create(
      MasterCodeSetupActivityViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MasterCodeSetupActivityViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Built the same way as create, but returns Dagger's internal Provider type instead of
   * javax.inject.Provider.
   */
  public static Provider<MasterCodeSetupActivityViewModelFactory> createFactoryProvider(
      MasterCodeSetupActivityViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MasterCodeSetupActivityViewModelFactory_Impl(delegateFactory));
  }
}
