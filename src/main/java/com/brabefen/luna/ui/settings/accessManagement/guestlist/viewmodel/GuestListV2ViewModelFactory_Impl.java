/*
 * Adapts GuestListV2ViewModel_Factory to the GuestListV2ViewModelFactory interface.
 * create(houseId) forwards the runtime house id to the delegate, which supplies every other
 * constructor argument from its providers. Both static methods wrap one new instance in an
 * InstanceFactory, which returns that same object on every request; the two differ only in the
 * Provider type they return.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class GuestListV2ViewModelFactory_Impl implements GuestListV2ViewModelFactory {
  public final GuestListV2ViewModel_Factory delegateFactory;

  public GuestListV2ViewModelFactory_Impl(GuestListV2ViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public GuestListV2ViewModel create(String houseId) {
    return delegateFactory.get(houseId);
  }

  public static javax.inject.Provider<GuestListV2ViewModelFactory> create(
      GuestListV2ViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new GuestListV2ViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<GuestListV2ViewModelFactory> createFactoryProvider(
      GuestListV2ViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new GuestListV2ViewModelFactory_Impl(delegateFactory));
  }
}
