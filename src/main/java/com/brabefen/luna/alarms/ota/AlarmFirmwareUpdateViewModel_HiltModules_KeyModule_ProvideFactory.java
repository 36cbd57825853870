/*
 * Serves the key-set entry for AlarmFirmwareUpdateViewModel: get and the static provide both
 * return KeyModule.provide(), which is true, boxed by get. create returns one shared instance from
 * InstanceHolder, since the factory holds no state.
 */
package com.brabefen.luna.alarms.ota;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AlarmFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AlarmFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return AlarmFirmwareUpdateViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first initialized, which happens on the first create call, so
     * the instance is created lazily and only once.
     */
    public static final AlarmFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory();

    public static AlarmFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
