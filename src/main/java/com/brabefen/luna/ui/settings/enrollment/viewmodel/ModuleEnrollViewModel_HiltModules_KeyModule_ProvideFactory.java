/*
 * Exposes KeyModule's constant true for ModuleEnrollViewModel as one shared Factory<Boolean> with
 * no state.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ModuleEnrollViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  /**
   * Delegates to provide, so the boxed result is always Boolean.TRUE.
   */
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the single holder instance; repeated calls give the same object.
   */
  public static ModuleEnrollViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return ModuleEnrollViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, when getInstance is first called, and that is when
   * INSTANCE is created.
   */
  public static final class InstanceHolder {
    public static final ModuleEnrollViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ModuleEnrollViewModel_HiltModules_KeyModule_ProvideFactory();

    public static ModuleEnrollViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
