/*
 * Adapts ScanKeypadViewModel_Factory to the ScanKeypadViewModelFactory interface, so a lock
 * address known only at runtime reaches each new ScanKeypadViewModel. The static helpers wrap one
 * adapter in a provider that returns that same object on every request.
 */
package com.brabefen.luna.keypads.keypadScanSetup.viewModels;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class ScanKeypadViewModelFactory_Impl implements ScanKeypadViewModelFactory {
  public final ScanKeypadViewModel_Factory delegateFactory;

  public ScanKeypadViewModelFactory_Impl(ScanKeypadViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ScanKeypadViewModel create(String lockAddress) {
    // Passes the address through unchanged. The delegate asks its providers for the other
    // dependencies on each call, so every create returns a new view model.
    return delegateFactory.get(lockAddress);
  }

  public static Provider<ScanKeypadViewModelFactory> createFactoryProvider(
      ScanKeypadViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ScanKeypadViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<ScanKeypadViewModelFactory> create(
      ScanKeypadViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ScanKeypadViewModelFactory_Impl(delegateFactory));
  }
}
