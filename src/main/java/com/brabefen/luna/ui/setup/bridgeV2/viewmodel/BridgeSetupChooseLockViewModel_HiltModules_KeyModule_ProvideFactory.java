/*
 * Wraps BridgeSetupChooseLockViewModel_HiltModules.KeyModule.provide() as a Factory<Boolean>, so
 * the view model's key-set entry can be fetched like any binding.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class BridgeSetupChooseLockViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true that provide() returns.
    return provide();
  }

  public static BridgeSetupChooseLockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Hands back the single stateless instance kept in InstanceHolder rather than allocating a new
    // one.
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return BridgeSetupChooseLockViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Built once, the first time InstanceHolder is accessed.
     */
    public static final BridgeSetupChooseLockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BridgeSetupChooseLockViewModel_HiltModules_KeyModule_ProvideFactory();

    public static BridgeSetupChooseLockViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
