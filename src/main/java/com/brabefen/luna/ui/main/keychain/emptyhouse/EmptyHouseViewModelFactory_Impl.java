/*
 * Adapts EmptyHousesViewModel_Factory to the EmptyHouseViewModelFactory interface, so a view model
 * can be built from a UI state given by the caller plus injected dependencies. Both static create
 * methods wrap a new instance in a provider that always returns that same instance.
 */
package com.brabefen.luna.ui.main.keychain.emptyhouse;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class EmptyHouseViewModelFactory_Impl implements EmptyHouseViewModelFactory {
  public final EmptyHousesViewModel_Factory delegateFactory;

  public EmptyHouseViewModelFactory_Impl(EmptyHousesViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmptyHousesViewModel create(
      EmptyHousesViewModel.EmptyHousesUiState uiState) {
    // The UI state comes from the caller, and the repository comes from the delegate's provider.
    return delegateFactory.get(uiState);
  }

  public static javax.inject.Provider<EmptyHouseViewModelFactory> create(
      EmptyHousesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmptyHouseViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<EmptyHouseViewModelFactory> createFactoryProvider(
      EmptyHousesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmptyHouseViewModelFactory_Impl(delegateFactory));
  }
}
