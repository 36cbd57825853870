/*
 * Exposes KeyModule.provide() as a Factory<Boolean> for the view-model key set, so every get()
 * returns true for KeypadCapabilitiesViewModel.
 */
package com.brabefen.luna.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class KeypadCapabilitiesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KeypadCapabilitiesViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.getInstance();
  }

  /**
   * Static, so the constant can be read without a factory instance; get() goes through here.
   */
  public static boolean provide() {
    return KeypadCapabilitiesViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The factory holds no state, so one instance, created when InstanceHolder is first loaded,
     * serves every create() call.
     */
    public static final KeypadCapabilitiesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KeypadCapabilitiesViewModel_HiltModules_KeyModule_ProvideFactory();

    public static KeypadCapabilitiesViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
