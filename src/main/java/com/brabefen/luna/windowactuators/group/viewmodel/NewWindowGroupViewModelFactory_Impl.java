/*
 * Adapts NewWindowGroupViewModel_Factory to the NewWindowGroupViewModelFactory interface, so
 * callers pass only a system id at creation while the delegate supplies the dispatcher and
 * repositories.
 */
package com.brabefen.luna.windowactuators.group.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class NewWindowGroupViewModelFactory_Impl implements NewWindowGroupViewModelFactory {
  public final NewWindowGroupViewModel_Factory delegateFactory;

  public NewWindowGroupViewModelFactory_Impl(NewWindowGroupViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public NewWindowGroupViewModel create(String param1) {
    // param1 reaches the view model as systemId.
    return delegateFactory.get(param1);
  }

  public static Provider<NewWindowGroupViewModelFactory> createFactoryProvider(
      NewWindowGroupViewModel_Factory delegateFactory) {
    // Each static method wraps one adapter in an InstanceFactory, so the returned Provider always
    // yields that same instance.
    return InstanceFactory.create(new NewWindowGroupViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<NewWindowGroupViewModelFactory> create(
      NewWindowGroupViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new NewWindowGroupViewModelFactory_Impl(delegateFactory));
  }
}
