/*
 * Supplies the KeyModule marker for AlarmWifiViewModel as a Dagger Factory. get and the static
 * provide both forward to AlarmWifiViewModel_HiltModules.KeyModule.provide, which returns true.
 * The factory has no fields, so create returns one shared instance.
 */
package com.brabefen.luna.alarms;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AlarmWifiViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AlarmWifiViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return AlarmWifiViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The JVM initializes this once, lazily and thread-safely, the first time InstanceHolder is
     * used.
     */
    public static final AlarmWifiViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmWifiViewModel_HiltModules_KeyModule_ProvideFactory();

    public static AlarmWifiViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
