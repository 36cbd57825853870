/*
 * Supplies the key-set marker for NewSmartAlertViewModel by delegating to KeyModule.provide(), so
 * every get() yields true.
 */
package com.brabefen.luna.ui.smartAlerts.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class NewSmartAlertViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive from provide() to satisfy Factory<Boolean>; the result does not vary
    // between calls.
    return provide();
  }

  public static NewSmartAlertViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return NewSmartAlertViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * A single stateless instance is enough, created on first access to this holder class.
   */
  public static final class InstanceHolder {
    public static final NewSmartAlertViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewSmartAlertViewModel_HiltModules_KeyModule_ProvideFactory();

    public static NewSmartAlertViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
