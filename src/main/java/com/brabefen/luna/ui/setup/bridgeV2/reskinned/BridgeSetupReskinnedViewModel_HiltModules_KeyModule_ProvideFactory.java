/*
 * Dagger factory for KeyModule's key-set entry. It always yields true, and every create() call
 * returns one shared instance.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class BridgeSetupReskinnedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  /**
   * Boxes the boolean from provide(), which is always true.
   */
  @Override
  public Boolean get() {
    return provide();
  }

  public static BridgeSetupReskinnedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return BridgeSetupReskinnedViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class whose static field is initialized when the class is first used, so the instance
   * is built lazily.
   */
  public static final class InstanceHolder {
    public static final BridgeSetupReskinnedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BridgeSetupReskinnedViewModel_HiltModules_KeyModule_ProvideFactory();

    /**
     * Each call returns the same INSTANCE, and create() goes through here.
     */
    public static BridgeSetupReskinnedViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
