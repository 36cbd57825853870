/*
 * Supplies the key set entry for DotSettingsViewModel as a Factory<Boolean> by delegating to
 * KeyModule.provide. One shared instance lives in InstanceHolder, so create returns the same
 * object on every call.
 */
package com.brabefen.luna.dot.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class DotSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DotSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return DotSettingsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The JVM initializes this once, on first use of InstanceHolder, and does so thread-safely.
     */
    public static final DotSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DotSettingsViewModel_HiltModules_KeyModule_ProvideFactory();

    public static DotSettingsViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
