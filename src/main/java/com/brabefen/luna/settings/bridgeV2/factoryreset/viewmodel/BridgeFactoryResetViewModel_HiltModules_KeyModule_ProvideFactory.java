/*
 * Supplies the Boolean entry that marks BridgeFactoryResetViewModel in Hilt's ViewModel key set.
 * It delegates to KeyModule.provide, which always returns true.
 */
package com.brabefen.luna.settings.bridgeV2.factoryreset.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class BridgeFactoryResetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BridgeFactoryResetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BridgeFactoryResetViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the one shared factory, created when this holder class is first loaded, so create
   * returns the same stateless instance on every call.
   */
  public static final class InstanceHolder {
    public static final BridgeFactoryResetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BridgeFactoryResetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
