/*
 * Exposes KeyModule.provide as a Dagger factory that returns a boxed Boolean. The factory has no
 * state, so create hands out one shared instance. That instance is held in InstanceHolder, and JVM
 * class initialization creates it on first access.
 */
package com.brabefen.luna.alarms.devices.choosehub;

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
public final class ChooseHubViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChooseHubViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChooseHubViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final ChooseHubViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChooseHubViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
