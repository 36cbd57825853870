/*
 * Implements the assisted SetupLockViewModelFactory by forwarding each create call to
 * SetupLockViewModel_Factory, which adds the repository and dispatcher from its providers to the
 * three values the caller passes.
 */
package com.brabefen.luna.ui.setup.setupLock;

import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.model.capability.LockCapabilities;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class SetupLockViewModelFactory_Impl implements SetupLockViewModelFactory {
  public final SetupLockViewModel_Factory delegateFactory;

  public SetupLockViewModelFactory_Impl(SetupLockViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SetupLockViewModel create(LockCapabilities lockCapabilities,
      CapabilitiesInput capabilitiesInput, boolean isLockPro) {
    return delegateFactory.get(lockCapabilities, capabilitiesInput, isLockPro);
  }

  /**
   * Both static methods wrap one new implementation in an InstanceFactory, so the provider returns
   * that same object on every get; they differ only in the provider type returned, javax.inject
   * versus dagger.internal.
   */
  public static javax.inject.Provider<SetupLockViewModelFactory> create(
      SetupLockViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SetupLockViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<SetupLockViewModelFactory> createFactoryProvider(
      SetupLockViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SetupLockViewModelFactory_Impl(delegateFactory));
  }
}
