/*
 * Supplies the constant true key-set entry for the view model as a Dagger Factory. get() and the
 * static provide() both delegate to KeyModule.provide(). create() returns the single INSTANCE held
 * in the nested holder, which the JVM initialises on first access to InstanceHolder.
 */
package com.brabefen.luna.settings.bridgeV2.setting.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class BridgeSettingFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BridgeSettingFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return BridgeSettingFragmentViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Class initialisation of the holder makes this instance lazy and thread-safe without explicit
     * locking.
     */
    public static final BridgeSettingFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BridgeSettingFragmentViewModel_HiltModules_KeyModule_ProvideFactory();

    public static BridgeSettingFragmentViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
