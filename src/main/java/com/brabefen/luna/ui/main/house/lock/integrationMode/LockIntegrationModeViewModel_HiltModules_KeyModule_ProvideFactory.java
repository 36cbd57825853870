/*
 * Dagger factory for the key-set entry of LockIntegrationModeViewModel. get always returns true by
 * calling KeyModule.provide.
 */
package com.brabefen.luna.ui.main.house.lock.integrationMode;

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
public final class LockIntegrationModeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // The factory has no state, so create returns one shared instance held by the nested holder
  // class.
  public static LockIntegrationModeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return LockIntegrationModeViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final LockIntegrationModeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockIntegrationModeViewModel_HiltModules_KeyModule_ProvideFactory();

    public static LockIntegrationModeViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
