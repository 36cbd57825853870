/*
 * Supplies the key-set marker for SmartAlertViewModel by forwarding to KeyModule.provide(), so
 * get() always returns true.
 */
package com.brabefen.luna.ui.smartAlerts.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SmartAlertViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result so it fits Factory<Boolean>; nothing needs caching since the
    // value never changes.
    return provide();
  }

  public static SmartAlertViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return SmartAlertViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the one shared factory, created when create() first loads this class.
   */
  public static final class InstanceHolder {
    public static final SmartAlertViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SmartAlertViewModel_HiltModules_KeyModule_ProvideFactory();

    public static SmartAlertViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
