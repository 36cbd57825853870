/*
 * Dagger factory for KeyModule.provide that hands out one shared, stateless instance through
 * InstanceHolder. get and the static provide both forward to KeyModule.provide, which always
 * returns true, the value stored under the AlarmTriggeredViewModel key in the key-set map.
 */
package com.brabefen.luna.alarms.armDisarm;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AlarmTriggeredViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AlarmTriggeredViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return AlarmTriggeredViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holding INSTANCE in a nested class means the JVM creates it on first use of InstanceHolder,
   * through class initialisation, without any locking here.
   */
  public static final class InstanceHolder {
    public static final AlarmTriggeredViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmTriggeredViewModel_HiltModules_KeyModule_ProvideFactory();

    public static AlarmTriggeredViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
