/*
 * Implements HouseViewModelFactory by delegating to HouseViewModel_Factory: the caller supplies
 * the string at runtime, and the delegate supplies every injected dependency.
 */
package com.brabefen.luna.ui.main.house;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class HouseViewModelFactory_Impl implements HouseViewModelFactory {
  public final HouseViewModel_Factory delegateFactory;

  public HouseViewModelFactory_Impl(HouseViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HouseViewModel create(String module) {
    // The argument named module here is passed on as the houseId parameter of
    // HouseViewModel_Factory.get.
    return delegateFactory.get(module);
  }

  public static javax.inject.Provider<HouseViewModelFactory> create(HouseViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new HouseViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Does the same wrapping as create but is typed with Dagger's internal Provider; each call
   * builds a new Impl around the same delegate.
   */
  public static Provider<HouseViewModelFactory> createFactoryProvider(
      HouseViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new HouseViewModelFactory_Impl(delegateFactory));
  }
}
