/*
 * Implements UnityModuleRegistrationViewModelFactory by forwarding each create call, with its lock
 * id and clear flag, to UnityModuleRegistrationViewModel_Factory.get, which supplies the other
 * dependencies. Both static methods wrap one new instance in an InstanceFactory, so the returned
 * provider gives back that same instance on every get. They differ only in the Provider type they
 * return.
 */
package com.brabefen.luna.ui.setup.lock.unity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UnityModuleRegistrationViewModelFactory_Impl implements UnityModuleRegistrationViewModelFactory {
  public final UnityModuleRegistrationViewModel_Factory delegateFactory;

  public UnityModuleRegistrationViewModelFactory_Impl(
      UnityModuleRegistrationViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UnityModuleRegistrationViewModel create(String lockId, boolean clearExistingEntryCodes) {
    // The argument order matches the delegate's get, which reorders the values for the view model
    // constructor.
    return delegateFactory.get(lockId, clearExistingEntryCodes);
  }

  public static Provider<UnityModuleRegistrationViewModelFactory> createFactoryProvider(
      UnityModuleRegistrationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new UnityModuleRegistrationViewModelFactory_Impl(delegateFactory));
  }

  // Same as createFactoryProvider, but typed as javax.inject.Provider for callers that expect that
  // interface.
  public static javax.inject.Provider<UnityModuleRegistrationViewModelFactory> create(
      UnityModuleRegistrationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new UnityModuleRegistrationViewModelFactory_Impl(delegateFactory));
  }
}
