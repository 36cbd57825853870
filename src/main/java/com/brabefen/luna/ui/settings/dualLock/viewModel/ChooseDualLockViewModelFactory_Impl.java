/*
 * Implements the assisted factory for ChooseDualLockViewModel. Each create call forwards the
 * runtime primaryDualLockId to the held ChooseDualLockViewModel_Factory, which adds the injected
 * dependencies.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class ChooseDualLockViewModelFactory_Impl implements ChooseDualLockViewModelFactory {
  public final ChooseDualLockViewModel_Factory delegateFactory;

  public ChooseDualLockViewModelFactory_Impl(ChooseDualLockViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ChooseDualLockViewModel create(String primaryDualLockId) {
    return delegateFactory.get(primaryDualLockId);
  }

  /**
   * Both static helpers wrap one new instance in an InstanceFactory, so every get on the returned
   * provider yields that same factory object. They differ only in the Provider type they return.
   */
  public static Provider<ChooseDualLockViewModelFactory> createFactoryProvider(
      ChooseDualLockViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ChooseDualLockViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<ChooseDualLockViewModelFactory> create(
      ChooseDualLockViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ChooseDualLockViewModelFactory_Impl(delegateFactory));
  }
}
