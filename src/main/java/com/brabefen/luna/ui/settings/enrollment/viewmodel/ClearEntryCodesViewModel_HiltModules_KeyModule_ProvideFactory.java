/*
 * Supplies the KeyModule's true marker as a Factory of Boolean. create always returns one shared
 * instance held in InstanceHolder, and get delegates to KeyModule.provide, so every call yields
 * true.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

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
public final class ClearEntryCodesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClearEntryCodesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClearEntryCodesViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder class creates the shared instance on first access, through the JVM's class
  // initialization.
  public static final class InstanceHolder {
    public static final ClearEntryCodesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClearEntryCodesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
