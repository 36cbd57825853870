/*
 * Supplies the Boolean entry for the view model key set by calling KeyModule.provide. The factory
 * has no fields, so create always returns the one instance held in InstanceHolder.
 */
package com.brabefen.luna.alarms.deviceSettings.alarmGeoFence;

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
public final class AlarmGeoFenceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AlarmGeoFenceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AlarmGeoFenceViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The JVM initializes this holder class once, on first access, so the instance is built only
     * when create is first called.
     */
    public static final AlarmGeoFenceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmGeoFenceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
