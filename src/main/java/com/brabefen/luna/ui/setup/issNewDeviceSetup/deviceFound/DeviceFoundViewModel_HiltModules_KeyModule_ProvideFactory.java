/*
 * Wraps KeyModule.provide as a Factory<Boolean> so the container can obtain the
 * DeviceFoundViewModel key-set entry. The factory holds no state, so create hands out one shared
 * instance kept in InstanceHolder. get simply forwards to the static provide.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class DeviceFoundViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceFoundViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return DeviceFoundViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The JVM sets this field the first time InstanceHolder is used, lazily and thread-safely, so
     * create needs no locking of its own.
     */
    public static final DeviceFoundViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceFoundViewModel_HiltModules_KeyModule_ProvideFactory();

    public static DeviceFoundViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
