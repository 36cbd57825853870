/*
 * Exposes KeyModule.provide as a Dagger Boolean factory. It has no dependencies, so a single
 * shared instance serves every request.
 */
package com.brabefen.luna.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class BarcodeScanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BarcodeScanViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the same INSTANCE every time. Because INSTANCE sits in a nested holder class, it is
    // built only when that class is first loaded.
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return BarcodeScanViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final BarcodeScanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BarcodeScanViewModel_HiltModules_KeyModule_ProvideFactory();

    public static BarcodeScanViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
