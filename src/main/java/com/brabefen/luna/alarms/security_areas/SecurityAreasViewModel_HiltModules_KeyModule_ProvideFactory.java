/*
 * Supplies the Boolean entry for KeyModule's key-set binding. get() and the static provide() both
 * delegate to KeyModule.provide(). create() hands out one shared instance because the factory
 * holds no state.
 */
package com.brabefen.luna.alarms.security_areas;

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
public final class SecurityAreasViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SecurityAreasViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return SecurityAreasViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first initialized, which the class loader does once, so every
     * create() returns this same object.
     */
    public static final SecurityAreasViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SecurityAreasViewModel_HiltModules_KeyModule_ProvideFactory();

    public static SecurityAreasViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
