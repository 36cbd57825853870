/*
 * Exposes the KeyModule key-set entry for DualLockSettingsFragmentViewModel as a Factory<Boolean>.
 * get and the static provide both defer to KeyModule.provide, which returns true. The factory
 * holds no state, so create returns one shared instance from InstanceHolder.
 */
package com.brabefen.luna.ui.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class DualLockSettingsFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive boolean from provide so it fits Factory<Boolean>.
    return provide();
  }

  public static DualLockSettingsFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return DualLockSettingsFragmentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder defers creating INSTANCE until first access, and JVM class initialization
   * makes that single creation thread-safe.
   */
  public static final class InstanceHolder {
    public static final DualLockSettingsFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DualLockSettingsFragmentViewModel_HiltModules_KeyModule_ProvideFactory();

    public static DualLockSettingsFragmentViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
