/*
 * Supplies the KeyModule marker for AlarmDataStoreViewModel as a Dagger Factory. get and the
 * static provide both forward to AlarmDataStoreViewModel_HiltModules.KeyModule.provide, which
 * returns true. Because the factory holds no state, create hands back one shared instance from
 * InstanceHolder.
 */
package com.brabefen.luna.alarms;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AlarmDataStoreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AlarmDataStoreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return AlarmDataStoreViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The JVM builds this once, lazily and thread-safely, when InstanceHolder is first used, so
     * every create call returns the same object.
     */
    public static final AlarmDataStoreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmDataStoreViewModel_HiltModules_KeyModule_ProvideFactory();

    public static AlarmDataStoreViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
