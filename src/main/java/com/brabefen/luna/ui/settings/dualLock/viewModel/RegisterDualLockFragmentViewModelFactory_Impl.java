/*
 * Implements the assisted factory for RegisterDualLockFragmentViewModel. It takes two lock ids and
 * three boolean options at runtime and passes them unchanged, in the same order, to the held
 * RegisterDualLockFragmentViewModel_Factory.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class RegisterDualLockFragmentViewModelFactory_Impl implements RegisterDualLockFragmentViewModelFactory {
  public final RegisterDualLockFragmentViewModel_Factory delegateFactory;

  public RegisterDualLockFragmentViewModelFactory_Impl(
      RegisterDualLockFragmentViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RegisterDualLockFragmentViewModel create(String primaryDualLockId,
      String secondaryDualLockId, boolean unLockTogether, boolean lockTogether,
      boolean secureLockTogether) {
    // The three booleans share a type, so swapping two of them here would still compile but change
    // behaviour. Keep the order unLockTogether, lockTogether, secureLockTogether.
    return delegateFactory.get(primaryDualLockId, secondaryDualLockId, unLockTogether, lockTogether, secureLockTogether);
  }

  /**
   * Each static helper returns a provider bound to one new instance of this class.
   */
  public static Provider<RegisterDualLockFragmentViewModelFactory> createFactoryProvider(
      RegisterDualLockFragmentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new RegisterDualLockFragmentViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<RegisterDualLockFragmentViewModelFactory> create(
      RegisterDualLockFragmentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new RegisterDualLockFragmentViewModelFactory_Impl(delegateFactory));
  }
}
