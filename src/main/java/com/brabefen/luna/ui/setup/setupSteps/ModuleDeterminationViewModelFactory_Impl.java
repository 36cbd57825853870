/*
 * Adapts ModuleDeterminationViewModel_Factory to the ModuleDeterminationViewModelFactory
 * interface. A lock id known only at runtime is passed in by the caller, while the remaining
 * dependencies still come from the wrapped factory's providers.
 */
package com.brabefen.luna.ui.setup.setupSteps;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class ModuleDeterminationViewModelFactory_Impl implements ModuleDeterminationViewModelFactory {
  public final ModuleDeterminationViewModel_Factory factory;

  public ModuleDeterminationViewModelFactory_Impl(ModuleDeterminationViewModel_Factory factory) {
    this.factory = factory;
  }

  @Override
  public ModuleDeterminationViewModel create(String lockId) {
    // Each call builds a new view model. The lockId is passed straight through unchanged.
    return factory.get(lockId);
  }

  /**
   * Both static methods wrap one new adapter in an InstanceFactory, so every get on the returned
   * provider yields that same adapter. They differ only in which Provider type they return.
   */
  public static Provider<ModuleDeterminationViewModelFactory> createFactoryProvider(
      ModuleDeterminationViewModel_Factory factory) {
    return InstanceFactory.create(new ModuleDeterminationViewModelFactory_Impl(factory));
  }

  public static javax.inject.Provider<ModuleDeterminationViewModelFactory> create(
      ModuleDeterminationViewModel_Factory factory) {
    return InstanceFactory.create(new ModuleDeterminationViewModelFactory_Impl(factory));
  }
}
