/*
 * Implements UniversalLocationViewModelFactory by forwarding create(houseId,
 * initialSelectedLocationName) to UniversalLocationViewModel_Factory.get, which adds the injected
 * dispatcher and repository. Both static methods wrap a new instance in InstanceFactory so the
 * component can hand it out as a provider; they differ only in the declared provider type.
 */
package com.brabefen.luna.ui.common.universal.location.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class UniversalLocationViewModelFactory_Impl implements UniversalLocationViewModelFactory {
  public final UniversalLocationViewModel_Factory delegateFactory;

  public UniversalLocationViewModelFactory_Impl(UniversalLocationViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UniversalLocationViewModel create(String houseId, String initialSelectedLocationName) {
    // Each call builds a new view model; nothing is cached here.
    return delegateFactory.get(houseId, initialSelectedLocationName);
  }

  public static javax.inject.Provider<UniversalLocationViewModelFactory> create(
      UniversalLocationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new UniversalLocationViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<UniversalLocationViewModelFactory> createFactoryProvider(
      UniversalLocationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new UniversalLocationViewModelFactory_Impl(delegateFactory));
  }
}
