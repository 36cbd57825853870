/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. get calls the static provide, which
 * calls the module, so every call yields true. create returns the single instance kept in
 * InstanceHolder, so every caller shares one factory object.
 */
package com.brabefen.luna.model.deviceResourceModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class DeviceResourceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceResourceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return DeviceResourceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM initialises this nested class once, on the first getInstance call, and
   * INSTANCE is built at that point.
   */
  public static final class InstanceHolder {
    private static final DeviceResourceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceResourceViewModel_HiltModules_KeyModule_ProvideFactory();

    public static DeviceResourceViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
