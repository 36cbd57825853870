/*
 * Adapts the view-model factory interface to the delegate factory. create passes the caller's
 * arguments on, and the delegate resolves every other dependency from its providers. Both static
 * methods wrap a single adapter instance, so every injection of the returned provider gets that
 * same object.
 */
package com.brabefen.luna.ui.settings.accessManagement.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class AccessControlViewModelFactory_Impl implements AccessControlViewModelFactory {
  public final AccessControlViewModel_Factory delegateFactory;

  public AccessControlViewModelFactory_Impl(AccessControlViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AccessControlViewModel create(AccessControlViewModelArgs args) {
    // Each call builds a new view model; nothing is cached here.
    return delegateFactory.get(args);
  }

  public static Provider<AccessControlViewModelFactory> createFactoryProvider(
      AccessControlViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AccessControlViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<AccessControlViewModelFactory> create(
      AccessControlViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AccessControlViewModelFactory_Impl(delegateFactory));
  }
}
