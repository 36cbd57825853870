/*
 * Supplies the constant true that flags EmptyHousesViewModel in Hilt's view model key set, calling
 * the module's provide method each time get runs. The factory holds no state, so create returns
 * one instance kept in a holder class that is loaded lazily.
 */
package com.brabefen.luna.ui.main.keychain.emptyhouse;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@ScopeMetadata
public final class EmptyHousesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxing uses Boolean.valueOf, which returns the cached Boolean.TRUE, so no object is
    // allocated.
    return provide();
  }

  public static EmptyHousesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return EmptyHousesViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return EmptyHousesViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final EmptyHousesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmptyHousesViewModel_HiltModules_KeyModule_ProvideFactory();

    public static EmptyHousesViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
