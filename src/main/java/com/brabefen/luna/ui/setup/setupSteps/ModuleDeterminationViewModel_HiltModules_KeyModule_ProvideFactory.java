/*
 * Supplies the constant true entry for ModuleDeterminationViewModel in the HiltViewModelMap key
 * set. Both get and the static provide forward to KeyModule.provide. create returns one shared
 * instance held by InstanceHolder.
 */
package com.brabefen.luna.ui.setup.setupSteps;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ModuleDeterminationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ModuleDeterminationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return ModuleDeterminationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays building INSTANCE until create first touches it. JVM class
   * initialization guarantees it is created once, even when several threads call create at the
   * same time.
   */
  public static final class InstanceHolder {
    public static final ModuleDeterminationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ModuleDeterminationViewModel_HiltModules_KeyModule_ProvideFactory();

    public static ModuleDeterminationViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
