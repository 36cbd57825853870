/*
 * Turns a system ID into a WaOtaUpdateViewModel by passing it to WaOtaUpdateViewModel_Factory,
 * which adds the application, dispatcher and repository from its providers.
 */
package com.brabefen.luna.windowactuators.ota.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class WaOtaUpdateViewModelFactory_Impl implements WaOtaUpdateViewModelFactory {
  public final WaOtaUpdateViewModel_Factory delegateFactory;

  public WaOtaUpdateViewModelFactory_Impl(WaOtaUpdateViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WaOtaUpdateViewModel create(String systemId) {
    return delegateFactory.get(systemId);
  }

  /**
   * Both static methods wrap one new instance in a provider that returns that same instance on
   * every get; they differ only in which Provider type they return.
   */
  public static Provider<WaOtaUpdateViewModelFactory> createFactoryProvider(
      WaOtaUpdateViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WaOtaUpdateViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<WaOtaUpdateViewModelFactory> create(
      WaOtaUpdateViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WaOtaUpdateViewModelFactory_Impl(delegateFactory));
  }
}
