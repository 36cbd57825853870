/*
 * Wraps KeyModule.provide as a Factory<Boolean> for the ModuleSettingViewModel key-set entry. The
 * factory holds no state, so create always hands out one shared instance. Both get and the static
 * provide delegate to the module and so yield true.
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
public final class ModuleSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ModuleSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ModuleSettingViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder delays building INSTANCE until create first touches it, relying on Java's
  // lazy class initialization.
  public static final class InstanceHolder {
    public static final ModuleSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ModuleSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
