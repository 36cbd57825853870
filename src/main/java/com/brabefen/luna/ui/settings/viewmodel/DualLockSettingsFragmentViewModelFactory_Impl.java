/*
 * Adapts DualLockSettingsFragmentViewModel_Factory to the DualLockSettingsFragmentViewModelFactory
 * interface. create forwards the primary and secondary lock ids to the wrapped factory, which adds
 * the injected repositories and dispatcher. Both static methods return an InstanceFactory around
 * one new adapter, so the graph shares that single object.
 */
package com.brabefen.luna.ui.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class DualLockSettingsFragmentViewModelFactory_Impl implements DualLockSettingsFragmentViewModelFactory {
  /**
   * This is the only collaborator, set once at construction.
   */
  public final DualLockSettingsFragmentViewModel_Factory delegateFactory;

  public DualLockSettingsFragmentViewModelFactory_Impl(
      DualLockSettingsFragmentViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DualLockSettingsFragmentViewModel create(String primaryLockId, String secondaryLockId) {
    // The primary and secondary ids keep their order on the way through, so swapping them here
    // would swap the roles of the two locks.
    return delegateFactory.get(primaryLockId, secondaryLockId);
  }

  public static Provider<DualLockSettingsFragmentViewModelFactory> createFactoryProvider(
      DualLockSettingsFragmentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DualLockSettingsFragmentViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Gives the same result as createFactoryProvider, typed as a javax.inject Provider instead of
   * Dagger's own.
   */
  public static javax.inject.Provider<DualLockSettingsFragmentViewModelFactory> create(
      DualLockSettingsFragmentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DualLockSettingsFragmentViewModelFactory_Impl(delegateFactory));
  }
}
