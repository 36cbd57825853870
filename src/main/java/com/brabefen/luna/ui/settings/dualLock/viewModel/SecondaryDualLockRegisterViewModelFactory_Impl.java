/*
 * Turns the assisted factory interface for SecondaryDualLockRegisterViewModel into calls on a
 * delegate factory. Each create call passes the caller's two strings to
 * SecondaryDualLockRegisterViewModel_Factory.get, which adds the injected dependencies. The static
 * methods wrap one new instance in an InstanceFactory so the dependency graph can hand it out as a
 * provider.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class SecondaryDualLockRegisterViewModelFactory_Impl implements SecondaryDualLockRegisterViewModelFactory {
  public final SecondaryDualLockRegisterViewModel_Factory delegateFactory;

  public SecondaryDualLockRegisterViewModelFactory_Impl(
      SecondaryDualLockRegisterViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SecondaryDualLockRegisterViewModel create(String primaryLockId,
      String existingSecondaryLock) {
    return delegateFactory.get(primaryLockId, existingSecondaryLock);
  }

  /**
   * Both static methods build a fresh wrapper on each call and differ only in the Provider type
   * they return, javax.inject or dagger.internal.
   */
  public static javax.inject.Provider<SecondaryDualLockRegisterViewModelFactory> create(
      SecondaryDualLockRegisterViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SecondaryDualLockRegisterViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<SecondaryDualLockRegisterViewModelFactory> createFactoryProvider(
      SecondaryDualLockRegisterViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SecondaryDualLockRegisterViewModelFactory_Impl(delegateFactory));
  }
}
