/*
 * Supplies the key-set marker for AlarmSchedulesViewModel as a Dagger Factory<Boolean>. get and
 * the static provide both return KeyModule.provide(), which is always true. create returns a
 * single shared instance held in InstanceHolder, since the factory has no state.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AlarmSchedulesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AlarmSchedulesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return AlarmSchedulesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested class is loaded only on the first getInstance call, so INSTANCE is built lazily,
   * and the JVM's class initialization makes that thread-safe.
   */
  public static final class InstanceHolder {
    public static final AlarmSchedulesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmSchedulesViewModel_HiltModules_KeyModule_ProvideFactory();

    public static AlarmSchedulesViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
