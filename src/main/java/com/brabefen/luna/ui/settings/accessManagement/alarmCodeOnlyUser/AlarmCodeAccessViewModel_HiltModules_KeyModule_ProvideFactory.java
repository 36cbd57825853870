/*
 * Hands Dagger the Boolean from KeyModule.provide, so every get returns true. create always
 * returns the one shared instance in InstanceHolder, which the JVM initializes once, on the holder
 * class's first use. The factory has no fields, so a single instance serves every caller.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser;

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
public final class AlarmCodeAccessViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AlarmCodeAccessViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AlarmCodeAccessViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final AlarmCodeAccessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmCodeAccessViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
