/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean, so the graph can supply the key-set
 * entry for BridgeInstallationViewModel. Both get and the static provide delegate to KeyModule,
 * and create hands out one shared instance held in InstanceHolder.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned.installation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class BridgeInstallationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BridgeInstallationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return BridgeInstallationViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The factory has no state, so this single instance serves every caller; it is created when
     * InstanceHolder is first loaded.
     */
    public static final BridgeInstallationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BridgeInstallationViewModel_HiltModules_KeyModule_ProvideFactory();

    public static BridgeInstallationViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
