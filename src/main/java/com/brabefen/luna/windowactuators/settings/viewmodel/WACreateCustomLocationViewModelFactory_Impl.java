/*
 * Implements WACreateCustomLocationViewModelFactory by forwarding each call to
 * WACreateCustomLocationViewModel_Factory, passing the caller's houseId through. The two static
 * methods wrap a new implementation in an InstanceFactory so it can be injected.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class WACreateCustomLocationViewModelFactory_Impl implements WACreateCustomLocationViewModelFactory {
  public final WACreateCustomLocationViewModel_Factory delegateFactory;

  public WACreateCustomLocationViewModelFactory_Impl(
      WACreateCustomLocationViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WACreateCustomLocationViewModel create(String houseId) {
    // Passes houseId unchanged; the dispatcher and repository come from the delegate's providers.
    return delegateFactory.get(houseId);
  }

  /**
   * Returns a javax.inject.Provider, which always hands back the same implementation; each call to
   * this method builds a new one.
   */
  public static javax.inject.Provider<WACreateCustomLocationViewModelFactory> create(
      WACreateCustomLocationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WACreateCustomLocationViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same as create, but typed with Dagger's own Provider interface.
   */
  public static Provider<WACreateCustomLocationViewModelFactory> createFactoryProvider(
      WACreateCustomLocationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WACreateCustomLocationViewModelFactory_Impl(delegateFactory));
  }
}
