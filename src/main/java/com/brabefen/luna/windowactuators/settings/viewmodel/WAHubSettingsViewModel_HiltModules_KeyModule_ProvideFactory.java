/*
 * Supplies the key-set entry for WAHubSettingsViewModel as a provider. Both get and provide defer
 * to KeyModule.provide, so the value is always true.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WAHubSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WAHubSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return WAHubSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds one shared instance, created when this holder class is first used. create returns it, so
   * repeated calls never allocate, which is sound because the factory has no fields.
   */
  public static final class InstanceHolder {
    public static final WAHubSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WAHubSettingsViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WAHubSettingsViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
