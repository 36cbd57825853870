/*
 * Supplies the KeyModule's Boolean key-set entry to Dagger as a Factory. Both get and the static
 * provide delegate to KeyModule.provide, so the result is always true. create hands out one shared
 * instance kept in a nested holder class, which the JVM initialises only when create first touches
 * it.
 */
package com.brabefen.luna.doorpositionsensors.common.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class DoorPositionSensorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DoorPositionSensorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return DoorPositionSensorViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Built once, when InstanceHolder is first loaded, so every create call returns this same
     * object.
     */
    public static final DoorPositionSensorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DoorPositionSensorViewModel_HiltModules_KeyModule_ProvideFactory();

    public static DoorPositionSensorViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
