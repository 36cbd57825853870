/*
 * Dagger factory for the boolean key-set entry of ChooseSecurityAreaViewModel. get and provide
 * both forward to ChooseSecurityAreaViewModel_HiltModules.KeyModule.provide, so every call yields
 * true. create returns the one stateless instance held in InstanceHolder.
 */
package com.brabefen.luna.alarms.devices;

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
public final class ChooseSecurityAreaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChooseSecurityAreaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChooseSecurityAreaViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Initialized only when InstanceHolder is first accessed, so the shared factory is created
     * lazily.
     */
    public static final ChooseSecurityAreaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChooseSecurityAreaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
