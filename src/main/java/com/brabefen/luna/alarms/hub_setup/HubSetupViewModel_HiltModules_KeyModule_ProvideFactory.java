/*
 * Supplies the key-set entry for HubSetupViewModel as a Factory. get() and provide() both delegate
 * to KeyModule.provide, and create() returns one shared instance.
 */
package com.brabefen.luna.alarms.hub_setup;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata({
    "dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"
})
@DaggerGenerated
public final class HubSetupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HubSetupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return HubSetupViewModel_HiltModules.KeyModule.provide();
  }

  // The holder defers building the single instance until create() first touches it, and the JVM's
  // class initialization keeps that step thread-safe.
  public static final class InstanceHolder {
    public static final HubSetupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HubSetupViewModel_HiltModules_KeyModule_ProvideFactory();

    public static HubSetupViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
