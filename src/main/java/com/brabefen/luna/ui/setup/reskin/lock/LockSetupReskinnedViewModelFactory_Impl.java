/*
 * Adapts LockSetupReskinnedViewModel_Factory to the LockSetupReskinnedViewModelFactory interface,
 * so callers give only a LockSetupReskinnedUiState. Both static methods wrap a single adapter in
 * an InstanceFactory.
 */
package com.brabefen.luna.ui.setup.reskin.lock;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class LockSetupReskinnedViewModelFactory_Impl implements LockSetupReskinnedViewModelFactory {
  public final LockSetupReskinnedViewModel_Factory delegateFactory;

  public LockSetupReskinnedViewModelFactory_Impl(
      LockSetupReskinnedViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LockSetupReskinnedViewModel create(LockSetupReskinnedUiState uiState) {
    // Builds a new ViewModel on every call, with dependencies resolved now by the delegate's
    // providers.
    return delegateFactory.get(uiState);
  }

  public static javax.inject.Provider<LockSetupReskinnedViewModelFactory> create(
      LockSetupReskinnedViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LockSetupReskinnedViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Identical to create, but returns Dagger's own Provider type.
   */
  public static Provider<LockSetupReskinnedViewModelFactory> createFactoryProvider(
      LockSetupReskinnedViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LockSetupReskinnedViewModelFactory_Impl(delegateFactory));
  }
}
