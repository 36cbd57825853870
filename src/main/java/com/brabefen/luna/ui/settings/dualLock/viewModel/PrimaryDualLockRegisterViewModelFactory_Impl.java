/*
 * Implements the assisted factory for PrimaryDualLockRegisterViewModel. create passes the caller's
 * lockId to the held PrimaryDualLockRegisterViewModel_Factory, which supplies the repository and
 * dispatcher dependencies.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class PrimaryDualLockRegisterViewModelFactory_Impl implements PrimaryDualLockRegisterViewModelFactory {
  public final PrimaryDualLockRegisterViewModel_Factory delegateFactory;

  public PrimaryDualLockRegisterViewModelFactory_Impl(
      PrimaryDualLockRegisterViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PrimaryDualLockRegisterViewModel create(String lockId) {
    return delegateFactory.get(lockId);
  }

  /**
   * Both static helpers return a provider fixed to one new instance of this class, so the graph
   * always hands out the same factory. Only the declared Provider type differs between them.
   */
  public static Provider<PrimaryDualLockRegisterViewModelFactory> createFactoryProvider(
      PrimaryDualLockRegisterViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PrimaryDualLockRegisterViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<PrimaryDualLockRegisterViewModelFactory> create(
      PrimaryDualLockRegisterViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PrimaryDualLockRegisterViewModelFactory_Impl(delegateFactory));
  }
}
