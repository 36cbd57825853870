/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean for the key-set entry of
 * WifiProvisionViewModel. create always returns the one instance held in InstanceHolder, and get
 * boxes the constant true that provide returns.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WifiProvisionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WifiProvisionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return WifiProvisionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holding INSTANCE in a nested class delays its creation until create first touches the holder,
   * following JVM class initialization rules.
   */
  public static final class InstanceHolder {
    public static final WifiProvisionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WifiProvisionViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WifiProvisionViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
