/*
 * Dagger factory for KeyModule's boolean entry. get and provide both forward to
 * AlarmDeviceSetupDataViewModel_HiltModules.KeyModule.provide, so every call yields true. Because
 * the factory has no state, create hands out the single instance held in InstanceHolder.
 */
package com.brabefen.luna.alarms.devices;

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
public final class AlarmDeviceSetupDataViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AlarmDeviceSetupDataViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AlarmDeviceSetupDataViewModel_HiltModules.KeyModule.provide();
  }

  // Holder class whose static field is only initialized when InstanceHolder is first touched,
  // which makes the shared instance lazy.
  public static final class InstanceHolder {
    public static final AlarmDeviceSetupDataViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmDeviceSetupDataViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
