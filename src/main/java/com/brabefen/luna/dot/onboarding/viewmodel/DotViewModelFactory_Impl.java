/*
 * Implements the assisted DotViewModelFactory by forwarding create(identifier) to
 * DotViewModel_Factory, which fills the other constructor arguments from its providers. Each
 * static method wraps a new instance in an InstanceFactory: one returns a javax.inject.Provider,
 * the other Dagger's own Provider.
 */
package com.brabefen.luna.dot.onboarding.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class DotViewModelFactory_Impl implements DotViewModelFactory {
  public final DotViewModel_Factory delegateFactory;

  public DotViewModelFactory_Impl(DotViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DotViewModel create(String identifier) {
    return delegateFactory.get(identifier);
  }

  public static javax.inject.Provider<DotViewModelFactory> create(DotViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DotViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<DotViewModelFactory> createFactoryProvider(
      DotViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DotViewModelFactory_Impl(delegateFactory));
  }
}
