/*
 * Adapts ModuleNotFoundViewModel_Factory to the ModuleNotFoundViewModelFactory interface. Unlike
 * the other adapters here, creation takes two runtime arguments: a lock id string and a
 * ModuleNotFound state. Both static methods return an InstanceFactory around a new adapter, which
 * gives back that same adapter on every get.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class ModuleNotFoundViewModelFactory_Impl implements ModuleNotFoundViewModelFactory {
  public final ModuleNotFoundViewModel_Factory delegateFactory;

  public ModuleNotFoundViewModelFactory_Impl(ModuleNotFoundViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ModuleNotFoundViewModel create(String lockId,
      ModuleConfigViewState.ModuleNotFound moduleState) {
    // Passes the lock id and state in the same order as the delegate's get.
    return delegateFactory.get(lockId, moduleState);
  }

  /**
   * Gives the dagger.internal Provider type; create builds the same adapter typed as
   * javax.inject.Provider.
   */
  public static Provider<ModuleNotFoundViewModelFactory> createFactoryProvider(
      ModuleNotFoundViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ModuleNotFoundViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<ModuleNotFoundViewModelFactory> create(
      ModuleNotFoundViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ModuleNotFoundViewModelFactory_Impl(delegateFactory));
  }
}
