/*
 * Adapts EditWindowGroupViewModel_Factory to the EditWindowGroupViewModelFactory interface, so
 * callers supply two strings when creating the view model while the remaining dependencies come
 * from the delegate's providers.
 */
package com.brabefen.luna.windowactuators.group.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class EditWindowGroupViewModelFactory_Impl implements EditWindowGroupViewModelFactory {
  public final EditWindowGroupViewModel_Factory delegateFactory;

  public EditWindowGroupViewModelFactory_Impl(EditWindowGroupViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EditWindowGroupViewModel create(String param1, String param2) {
    // Argument order is kept: param1 becomes systemId and param2 becomes groupId in the delegate's
    // get.
    return delegateFactory.get(param1, param2);
  }

  public static Provider<EditWindowGroupViewModelFactory> createFactoryProvider(
      EditWindowGroupViewModel_Factory delegateFactory) {
    // Both static methods wrap one new adapter in an InstanceFactory, so every get on the returned
    // Provider yields that same adapter; they differ only in which Provider type they return.
    return InstanceFactory.create(new EditWindowGroupViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<EditWindowGroupViewModelFactory> create(
      EditWindowGroupViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EditWindowGroupViewModelFactory_Impl(delegateFactory));
  }
}
