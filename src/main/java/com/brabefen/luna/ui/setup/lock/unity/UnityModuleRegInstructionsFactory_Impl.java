/*
 * Maps the view-model factory interface onto UnityModuleRegInstructionsViewModel_Factory.
 * create(lockId, clearExistingEntryCodes) passes both runtime values unchanged to
 * delegateFactory.get and returns the view model it builds.
 */
package com.brabefen.luna.ui.setup.lock.unity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class UnityModuleRegInstructionsFactory_Impl implements UnityModuleRegInstructionsFactory {
  public final UnityModuleRegInstructionsViewModel_Factory delegateFactory;

  public UnityModuleRegInstructionsFactory_Impl(UnityModuleRegInstructionsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UnityModuleRegInstructionsViewModel create(String lockId,
      boolean clearExistingEntryCodes) {
    return delegateFactory.get(lockId, clearExistingEntryCodes);
  }

  /**
   * Both static methods wrap one new adapter in InstanceFactory, whose get returns that same
   * instance every time. They differ only in the Provider type they return.
   */
  public static javax.inject.Provider<UnityModuleRegInstructionsFactory> create(
      UnityModuleRegInstructionsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new UnityModuleRegInstructionsFactory_Impl(delegateFactory));
  }

  public static Provider<UnityModuleRegInstructionsFactory> createFactoryProvider(
      UnityModuleRegInstructionsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new UnityModuleRegInstructionsFactory_Impl(delegateFactory));
  }
}
