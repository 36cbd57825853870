/*
 * Exposes KeyModule.provide as a Factory of Boolean so the key-set entry for
 * BridgeSetupScanDevicesViewModel can be supplied through the Factory interface. The class holds
 * no state, so create hands out one shared instance from the nested holder, and get delegates to
 * the module method on every call.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BridgeSetupScanDevicesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BridgeSetupScanDevicesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return BridgeSetupScanDevicesViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class defers building INSTANCE until create first touches it, relying on the JVM
  // initializing a nested class only on first use.
  public static final class InstanceHolder {
    public static final BridgeSetupScanDevicesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BridgeSetupScanDevicesViewModel_HiltModules_KeyModule_ProvideFactory();

    public static BridgeSetupScanDevicesViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
