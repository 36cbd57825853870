/*
 * Exposes KeyModule.provide as a Dagger factory of Boolean, so the key-set entry for
 * WindowAccessLevelViewModel can be obtained through the provider API. The factory has no state,
 * so create returns one shared instance kept in InstanceHolder, and get boxes the module method's
 * result.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.viewmodel;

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
public final class WindowAccessLevelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WindowAccessLevelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return WindowAccessLevelViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Keeping the instance in a nested class defers its creation until instance() is first called,
     * by Java class initialization rules.
     */
    public static final WindowAccessLevelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WindowAccessLevelViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WindowAccessLevelViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
