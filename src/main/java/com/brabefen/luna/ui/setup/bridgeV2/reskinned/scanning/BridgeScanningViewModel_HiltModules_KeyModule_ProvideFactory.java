/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean, so the graph can supply the key-set
 * entry for BridgeScanningViewModel. Both get and the static provide forward to KeyModule, and
 * create returns the one stateless instance held in InstanceHolder.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned.scanning;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BridgeScanningViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BridgeScanningViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return BridgeScanningViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * A single instance is enough because the factory holds no fields; it is created when
     * InstanceHolder is first loaded.
     */
    public static final BridgeScanningViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BridgeScanningViewModel_HiltModules_KeyModule_ProvideFactory();

    public static BridgeScanningViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
