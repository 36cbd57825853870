/*
 * Serves the KeyModule key-set entry. get() and provide() both forward to KeyModule.provide(), and
 * create() returns one shared instance held in InstanceHolder, since the factory has no state.
 */
package com.brabefen.luna.alarms.common;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class DeviceSetupInitViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceSetupInitViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return DeviceSetupInitViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first loaded, which the JVM does once and thread-safely, so
     * every create() returns this same object.
     */
    public static final DeviceSetupInitViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceSetupInitViewModel_HiltModules_KeyModule_ProvideFactory();

    public static DeviceSetupInitViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
