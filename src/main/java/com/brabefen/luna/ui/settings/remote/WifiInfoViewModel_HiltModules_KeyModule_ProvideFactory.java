/*
 * Dagger factory for the key-set entry of WifiInfoViewModel. create hands out one shared instance
 * from InstanceHolder. get forwards to KeyModule.provide, which always returns true.
 */
package com.brabefen.luna.ui.settings.remote;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata({
    "dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"
})
@ScopeMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WifiInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WifiInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return WifiInfoViewModel_HiltModules.KeyModule.provide();
  }

  // The class loader initializes INSTANCE when InstanceHolder is first used, so every call to
  // create returns the same factory.
  public static final class InstanceHolder {
    public static final WifiInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WifiInfoViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WifiInfoViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
