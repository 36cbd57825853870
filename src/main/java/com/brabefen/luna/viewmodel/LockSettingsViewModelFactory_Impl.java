/*
 * Implements LockSettingsViewModelFactory by passing three per-call values, lockId, Resources and
 * a ManagedLockConnection, to LockSettingsViewModel_Factory. That factory adds the lock repository
 * and dispatcher from injection.
 */
package com.brabefen.luna.viewmodel;

import android.content.res.Resources;

import com.brabefen.luna.ble2.ManagedLockConnection;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class LockSettingsViewModelFactory_Impl implements LockSettingsViewModelFactory {
  public final LockSettingsViewModel_Factory delegateFactory;

  public LockSettingsViewModelFactory_Impl(LockSettingsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LockSettingsViewModel create(String lockId, Resources resources,
      ManagedLockConnection connection) {
    // Arguments are forwarded unchanged and in the same order; no value is checked for null here.
    return delegateFactory.get(lockId, resources, connection);
  }

  /**
   * Each helper wraps a single instance in an InstanceFactory, so the provider always returns that
   * object.
   */
  public static Provider<LockSettingsViewModelFactory> createFactoryProvider(
      LockSettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LockSettingsViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<LockSettingsViewModelFactory> create(
      LockSettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LockSettingsViewModelFactory_Impl(delegateFactory));
  }
}
