/*
 * Supplies the key-set marker for ModuleEnrollmentOptionViewModel through a single stateless
 * Factory<Boolean>. The marker always comes from KeyModule.provide, which returns true.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ModuleEnrollmentOptionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  /**
   * Boxes provide's result, which is always true.
   */
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the shared holder instance instead of creating a new factory.
   */
  public static ModuleEnrollmentOptionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return ModuleEnrollmentOptionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created during this holder's one-time class initialization, triggered by the first
   * getInstance call.
   */
  public static final class InstanceHolder {
    public static final ModuleEnrollmentOptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ModuleEnrollmentOptionViewModel_HiltModules_KeyModule_ProvideFactory();

    public static ModuleEnrollmentOptionViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
