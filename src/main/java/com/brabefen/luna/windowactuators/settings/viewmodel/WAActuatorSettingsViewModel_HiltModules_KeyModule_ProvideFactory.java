/*
 * Dagger factory for KeyModule's key-set entry for WAActuatorSettingsViewModel. It is a single
 * shared instance whose get() always returns true.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WAActuatorSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WAActuatorSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the holder's instance, which the JVM creates only when InstanceHolder is first
    // loaded, making creation lazy and thread-safe.
    return InstanceHolder.getInstance();
  }

  /**
   * Delegates to KeyModule.provide(), which always returns true.
   */
  public static boolean provide() {
    return WAActuatorSettingsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final WAActuatorSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WAActuatorSettingsViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WAActuatorSettingsViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
