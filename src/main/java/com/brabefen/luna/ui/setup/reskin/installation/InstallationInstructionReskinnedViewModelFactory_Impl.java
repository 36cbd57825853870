/*
 * Adapts InstallationInstructionReskinnedViewModel_Factory to the
 * InstallationInstructionReskinnedViewModelFactory interface. Callers pass only an
 * InstallationInstructionUiState, and the delegate adds the injected dependencies. Each static
 * method wraps one new adapter in an InstanceFactory.
 */
package com.brabefen.luna.ui.setup.reskin.installation;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class InstallationInstructionReskinnedViewModelFactory_Impl implements InstallationInstructionReskinnedViewModelFactory {
  public final InstallationInstructionReskinnedViewModel_Factory delegateFactory;

  public InstallationInstructionReskinnedViewModelFactory_Impl(
      InstallationInstructionReskinnedViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public InstallationInstructionReskinnedViewModel create(InstallationInstructionUiState uiState) {
    // Each call builds a new ViewModel. The delegate asks its providers for the other arguments at
    // this moment.
    return delegateFactory.get(uiState);
  }

  public static javax.inject.Provider<InstallationInstructionReskinnedViewModelFactory> create(
      InstallationInstructionReskinnedViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new InstallationInstructionReskinnedViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same as create, but typed as Dagger's own Provider. Every get() on the result returns the same
   * adapter instance.
   */
  public static Provider<InstallationInstructionReskinnedViewModelFactory> createFactoryProvider(
      InstallationInstructionReskinnedViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new InstallationInstructionReskinnedViewModelFactory_Impl(delegateFactory));
  }
}
