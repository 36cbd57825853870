/*
 * Dagger factory for KeyModule's key-set entry. get() and provide() both return
 * KeyModule.provide(), which is always true, so one stateless shared instance is enough.
 */
package com.brabefen.luna.ui.common.dashboard;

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
public final class LockStatusTextViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LockStatusTextViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return LockStatusTextViewModel_HiltModules.KeyModule.provide();
  }

  // Lazy holder: INSTANCE is built when this class first loads, and create() returns that same
  // object every time.
  public static final class InstanceHolder {
    public static final LockStatusTextViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockStatusTextViewModel_HiltModules_KeyModule_ProvideFactory();

    public static LockStatusTextViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
