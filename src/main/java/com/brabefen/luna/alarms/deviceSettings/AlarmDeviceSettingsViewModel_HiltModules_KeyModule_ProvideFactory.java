/*
 * Supplies the KeyModule's constant true value as a Factory<Boolean>. Every get() and provide()
 * call forwards to KeyModule.provide(). create() always returns the one shared instance held in
 * InstanceHolder, because the factory has no state.
 */
package com.brabefen.luna.alarms.deviceSettings;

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
public final class AlarmDeviceSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result of provide() into a Boolean to satisfy Factory<Boolean>.
    return provide();
  }

  public static AlarmDeviceSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return AlarmDeviceSettingsViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder class is initialized on its first use, so INSTANCE is built lazily and only
  // once per class loader.
  public static final class InstanceHolder {
    public static final AlarmDeviceSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmDeviceSettingsViewModel_HiltModules_KeyModule_ProvideFactory();

    public static AlarmDeviceSettingsViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
