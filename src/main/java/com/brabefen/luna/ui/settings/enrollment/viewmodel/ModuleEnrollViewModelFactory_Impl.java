/*
 * Adapts ModuleEnrollViewModel_Factory to the ModuleEnrollViewModelFactory interface. Callers
 * build a ModuleEnrollViewModel by passing only an EnrollModule state; the repository and
 * dispatcher come from injection inside the delegate. Both static methods wrap a new adapter in an
 * InstanceFactory, which returns that same adapter on every get.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class ModuleEnrollViewModelFactory_Impl implements ModuleEnrollViewModelFactory {
  public final ModuleEnrollViewModel_Factory delegateFactory;

  public ModuleEnrollViewModelFactory_Impl(ModuleEnrollViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ModuleEnrollViewModel create(ModuleConfigViewState.EnrollModule moduleState) {
    return delegateFactory.get(moduleState);
  }

  /**
   * Returns the dagger.internal Provider type; create below builds the same adapter but types it
   * as javax.inject.Provider.
   */
  public static Provider<ModuleEnrollViewModelFactory> createFactoryProvider(
      ModuleEnrollViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ModuleEnrollViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<ModuleEnrollViewModelFactory> create(
      ModuleEnrollViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ModuleEnrollViewModelFactory_Impl(delegateFactory));
  }
}
