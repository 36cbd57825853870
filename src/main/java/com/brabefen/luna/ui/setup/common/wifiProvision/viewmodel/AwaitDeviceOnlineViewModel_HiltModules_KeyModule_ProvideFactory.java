/*
 * Supplies the Boolean key-set entry for AwaitDeviceOnlineViewModel by delegating to
 * KeyModule.provide, which always yields true. create hands out one shared instance held in a
 * nested holder class; the JVM initializes that holder on first access.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AwaitDeviceOnlineViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AwaitDeviceOnlineViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return AwaitDeviceOnlineKeyFactoryHolder.INSTANCE;
  }

  public static boolean provide() {
    return AwaitDeviceOnlineViewModel_HiltModules.KeyModule.provide();
  }

  private static final class AwaitDeviceOnlineKeyFactoryHolder {
    private static final AwaitDeviceOnlineViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AwaitDeviceOnlineViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
