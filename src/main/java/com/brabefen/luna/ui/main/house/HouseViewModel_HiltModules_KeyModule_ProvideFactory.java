/*
 * Exposes KeyModule.provide as a Dagger Factory<Boolean>, which supplies the HouseViewModel entry
 * in the HiltViewModelMap key set.
 */
package com.brabefen.luna.ui.main.house;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HouseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true on each call.
    return provide();
  }

  public static HouseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared, stateless instance held in InstanceHolder, which is created when that
    // nested class is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HouseViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final HouseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HouseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
