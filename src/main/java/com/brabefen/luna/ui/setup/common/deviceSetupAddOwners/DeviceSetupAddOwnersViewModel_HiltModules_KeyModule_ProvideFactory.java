/*
 * Supplies the key-set entry from KeyModule.provide as a Factory<Boolean>, and both get and
 * provide end in that static method, which returns true. create always returns
 * InstanceHolder.INSTANCE. The JVM initialises that field the first time InstanceHolder is used,
 * so the single instance is made lazily and without explicit locking.
 */
package com.brabefen.luna.ui.setup.common.deviceSetupAddOwners;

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
public final class DeviceSetupAddOwnersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true from provide is autoboxed to Boolean here.
    return provide();
  }

  public static DeviceSetupAddOwnersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return DeviceSetupAddOwnersViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final DeviceSetupAddOwnersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceSetupAddOwnersViewModel_HiltModules_KeyModule_ProvideFactory();

    public static DeviceSetupAddOwnersViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
