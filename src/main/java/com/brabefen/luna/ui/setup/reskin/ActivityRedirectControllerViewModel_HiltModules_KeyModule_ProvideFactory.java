/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>. get() and the static provide() both
 * return that module's constant true. The factory holds no state, so create() returns the one
 * instance kept by InstanceHolder.
 */
package com.brabefen.luna.ui.setup.reskin;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ActivityRedirectControllerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ActivityRedirectControllerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return ActivityRedirectControllerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created when this holder class is initialized, which Java does once, so every
   * create() call returns the same object.
   */
  public static final class InstanceHolder {
    public static final ActivityRedirectControllerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActivityRedirectControllerViewModel_HiltModules_KeyModule_ProvideFactory();

    public static ActivityRedirectControllerViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
