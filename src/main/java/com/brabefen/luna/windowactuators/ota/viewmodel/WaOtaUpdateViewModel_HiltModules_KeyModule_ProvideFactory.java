/*
 * Dagger factory for the Boolean that WaOtaUpdateViewModel's KeyModule adds to Hilt's ViewModel
 * key set. Both get and the static provide return KeyModule.provide().
 */
package com.brabefen.luna.windowactuators.ota.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WaOtaUpdateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WaOtaUpdateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Always the same instance. The holder class builds it when that class is first used.
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return WaOtaUpdateViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final WaOtaUpdateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WaOtaUpdateViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WaOtaUpdateViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
