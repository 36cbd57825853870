/*
 * Implements the assisted factory for RegisterDualLockSettingsViewModel. create passes the primary
 * and secondary lock ids to the held RegisterDualLockSettingsViewModel_Factory, which adds the
 * injected repository and dispatcher.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class RegisterDualLockSettingsViewModelFactory_Impl implements RegisterDualLockSettingsViewModelFactory {
  public final RegisterDualLockSettingsViewModel_Factory delegateFactory;

  public RegisterDualLockSettingsViewModelFactory_Impl(
      RegisterDualLockSettingsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RegisterDualLockSettingsViewModel create(String primaryLockId, String secondaryLockId) {
    // Both ids are Strings, so swapping them here would still compile. The primary id must stay
    // first.
    return delegateFactory.get(primaryLockId, secondaryLockId);
  }

  /**
   * Each static helper wraps one new instance in a fixed-value provider.
   */
  public static Provider<RegisterDualLockSettingsViewModelFactory> createFactoryProvider(
      RegisterDualLockSettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new RegisterDualLockSettingsViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<RegisterDualLockSettingsViewModelFactory> create(
      RegisterDualLockSettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new RegisterDualLockSettingsViewModelFactory_Impl(delegateFactory));
  }
}
