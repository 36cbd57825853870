/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean for AutoUnlockTypeSelectionViewModel's
 * key-set entry. One shared instance is handed out through a holder class.
 */
package com.brabefen.luna.ui.settings.autoUnlockTypeSelection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class AutoUnlockTypeSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result, which is always true since KeyModule.provide returns a constant.
    return provide();
  }

  public static AutoUnlockTypeSelectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return AutoUnlockTypeSelectionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays creating INSTANCE until create first accesses it, relying on JVM
   * class initialization to run that setup once.
   */
  public static final class InstanceHolder {
    public static final AutoUnlockTypeSelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AutoUnlockTypeSelectionViewModel_HiltModules_KeyModule_ProvideFactory();

    public static AutoUnlockTypeSelectionViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
