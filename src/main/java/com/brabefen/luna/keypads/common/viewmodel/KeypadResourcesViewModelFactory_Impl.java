/*
 * Adapts KeypadResourcesViewModel_Factory to the KeypadResourcesViewModelFactory interface, so a
 * view model can be built from a keypad id known only at runtime. create passes the id to the
 * delegate, and the delegate supplies the injected dependencies. Both static methods wrap one
 * adapter instance in an InstanceFactory.
 */
package com.brabefen.luna.keypads.common.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class KeypadResourcesViewModelFactory_Impl implements KeypadResourcesViewModelFactory {
  public final KeypadResourcesViewModel_Factory delegateFactory;

  public KeypadResourcesViewModelFactory_Impl(KeypadResourcesViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public KeypadResourcesViewModel create(String keypadId) {
    // The id is forwarded unchanged, and each call builds a new view model.
    return delegateFactory.get(keypadId);
  }

  public static javax.inject.Provider<KeypadResourcesViewModelFactory> create(
      KeypadResourcesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new KeypadResourcesViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Identical to the static create except that it returns dagger.internal.Provider rather than
   * javax.inject.Provider.
   */
  public static Provider<KeypadResourcesViewModelFactory> createFactoryProvider(
      KeypadResourcesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new KeypadResourcesViewModelFactory_Impl(delegateFactory));
  }
}
