/*
 * Adapts AutoUnlockTypeSelectionViewModel_Factory to the AutoUnlockTypeSelectionViewModelFactory
 * interface. Callers pass only a lock id, and the delegate supplies the dispatcher and lock
 * repository.
 */
package com.brabefen.luna.ui.settings.autoUnlockTypeSelection;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class AutoUnlockTypeSelectionViewModelFactory_Impl implements AutoUnlockTypeSelectionViewModelFactory {
  public final AutoUnlockTypeSelectionViewModel_Factory delegateFactory;

  public AutoUnlockTypeSelectionViewModelFactory_Impl(
      AutoUnlockTypeSelectionViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AutoUnlockTypeSelectionViewModel create(String lockId) {
    // Forwards the lock id to the delegate, producing a new view model on each call.
    return delegateFactory.get(lockId);
  }

  /**
   * Wraps one adapter in an InstanceFactory that returns it from every get; create below does the
   * same with the javax.inject Provider type.
   */
  public static Provider<AutoUnlockTypeSelectionViewModelFactory> createFactoryProvider(
      AutoUnlockTypeSelectionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AutoUnlockTypeSelectionViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<AutoUnlockTypeSelectionViewModelFactory> create(
      AutoUnlockTypeSelectionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AutoUnlockTypeSelectionViewModelFactory_Impl(delegateFactory));
  }
}
