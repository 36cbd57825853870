/*
 * Exposes KeyModule.provide() as a stateless Dagger Factory of Boolean, which registers
 * MatterViewModel in the view-model key set. create() always returns the one shared instance held
 * by InstanceHolder. That instance is built when InstanceHolder is first loaded, which happens on
 * the first create() call.
 */
package com.brabefen.luna.ui.settings.matter.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MatterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MatterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    // Delegates to the module method so that the value it contributes, always true, is defined in
    // one place.
    return MatterViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final MatterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MatterViewModel_HiltModules_KeyModule_ProvideFactory();

    public static MatterViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
