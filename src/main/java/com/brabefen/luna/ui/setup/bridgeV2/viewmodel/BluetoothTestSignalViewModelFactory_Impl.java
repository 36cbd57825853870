/*
 * Adapts the one-argument create(lockId) of BluetoothTestSignalViewModelFactory onto
 * BluetoothTestSignalViewModel_Factory, which adds the repository and dispatcher itself. Both
 * static methods wrap one such adapter in a provider that returns that same adapter on every
 * request.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class BluetoothTestSignalViewModelFactory_Impl implements BluetoothTestSignalViewModelFactory {
  public final BluetoothTestSignalViewModel_Factory delegateFactory;

  public BluetoothTestSignalViewModelFactory_Impl(BluetoothTestSignalViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BluetoothTestSignalViewModel create(String lockId) {
    // The lock id is passed through unchanged, and each call builds a new view model.
    return delegateFactory.get(lockId);
  }

  public static Provider<BluetoothTestSignalViewModelFactory> createFactoryProvider(
      BluetoothTestSignalViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new BluetoothTestSignalViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same wrapping as createFactoryProvider, but typed as the javax.inject Provider.
   */
  public static javax.inject.Provider<BluetoothTestSignalViewModelFactory> create(
      BluetoothTestSignalViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new BluetoothTestSignalViewModelFactory_Impl(delegateFactory));
  }
}
