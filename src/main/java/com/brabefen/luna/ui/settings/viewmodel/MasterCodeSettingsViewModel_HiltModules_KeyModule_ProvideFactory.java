/*
 * Exposes the KeyModule key-set entry for MasterCodeSettingsViewModel as a Factory<Boolean>. get
 * and the static provide both delegate to KeyModule.provide, which returns true. The factory is
 * stateless, so create hands out the one instance kept in InstanceHolder.
 */
package com.brabefen.luna.ui.settings.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MasterCodeSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result for the Factory<Boolean> contract.
    return provide();
  }

  public static MasterCodeSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return MasterCodeSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays building INSTANCE until first use, and JVM class initialization
   * guarantees that this happens once and is thread-safe.
   */
  public static final class InstanceHolder {
    public static final MasterCodeSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MasterCodeSettingsViewModel_HiltModules_KeyModule_ProvideFactory();

    public static MasterCodeSettingsViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
