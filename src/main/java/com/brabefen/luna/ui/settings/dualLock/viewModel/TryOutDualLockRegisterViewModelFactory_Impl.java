/*
 * Turns the assisted factory interface for TryOutDualLockRegisterViewModel into calls on a
 * delegate factory. Each create call passes the three lock id strings, in the same order, to
 * TryOutDualLockRegisterViewModel_Factory.get, which adds the injected dependencies. The static
 * methods wrap one new instance in an InstanceFactory for the dependency graph.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class TryOutDualLockRegisterViewModelFactory_Impl implements TryOutDualLockRegisterViewModelFactory {
  public final TryOutDualLockRegisterViewModel_Factory delegateFactory;

  public TryOutDualLockRegisterViewModelFactory_Impl(
      TryOutDualLockRegisterViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TryOutDualLockRegisterViewModel create(String primaryLockId, String secondaryLockId,
      String thirdLockId) {
    return delegateFactory.get(primaryLockId, secondaryLockId, thirdLockId);
  }

  /**
   * Both static methods build a fresh wrapper on each call and differ only in the Provider type
   * they return, javax.inject or dagger.internal.
   */
  public static javax.inject.Provider<TryOutDualLockRegisterViewModelFactory> create(
      TryOutDualLockRegisterViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TryOutDualLockRegisterViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<TryOutDualLockRegisterViewModelFactory> createFactoryProvider(
      TryOutDualLockRegisterViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TryOutDualLockRegisterViewModelFactory_Impl(delegateFactory));
  }
}
