/*
 * Supplies the key-set entry for DebugViewModel by delegating to KeyModule.provide, which always
 * returns true. The factory holds no state, so create() hands out one shared instance from
 * InstanceHolder, and get() boxes the boolean result into a Boolean.
 */
package com.brabefen.luna.ui.settings.debug;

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
public final class DebugViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DebugViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return DebugViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * JVM class initialization builds this instance once, the first time InstanceHolder is used.
     */
    public static final DebugViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DebugViewModel_HiltModules_KeyModule_ProvideFactory();

    public static DebugViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
