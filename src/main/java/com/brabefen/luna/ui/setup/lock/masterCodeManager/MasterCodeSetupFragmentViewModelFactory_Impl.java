/*
 * Implements the assisted MasterCodeSetupFragmentViewModelFactory interface by forwarding each
 * create call to MasterCodeSetupFragmentViewModel_Factory. That factory combines the caller's
 * string with injected dependencies.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MasterCodeSetupFragmentViewModelFactory_Impl implements MasterCodeSetupFragmentViewModelFactory {
  public final MasterCodeSetupFragmentViewModel_Factory delegateFactory;

  public MasterCodeSetupFragmentViewModelFactory_Impl(
      MasterCodeSetupFragmentViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MasterCodeSetupFragmentViewModel create(String handle) {
    // The handle string becomes the view model's lockId constructor argument.
    return delegateFactory.get(handle);
  }

  // Both static methods wrap one new instance in an InstanceFactory, so each get on the provider
  // returns that instance. They differ only in the Provider type they return: javax.inject or
  // Dagger's own.
  public static javax.inject.Provider<MasterCodeSetupFragmentViewModelFactory> create(
      MasterCodeSetupFragmentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MasterCodeSetupFragmentViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<MasterCodeSetupFragmentViewModelFactory> createFactoryProvider(
      MasterCodeSetupFragmentViewModel_Factory delegateFactory) {
    return dagger.internal.InstanceFactory.create(new MasterCodeSetupFragmentViewModelFactory_Impl(delegateFactory));
  }
}
