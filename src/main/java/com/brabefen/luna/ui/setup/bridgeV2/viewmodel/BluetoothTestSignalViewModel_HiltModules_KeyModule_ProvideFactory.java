/*
 * Exposes KeyModule.provide() as a Factory<Boolean>, so the key-set entry for
 * BluetoothTestSignalViewModel can be requested like any other binding.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class BluetoothTestSignalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true that the module returns.
    return provide();
  }

  public static BluetoothTestSignalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the one instance held by InstanceHolder. The factory has no state, so one instance
    // serves every caller.
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return BluetoothTestSignalViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Created once, when InstanceHolder is first accessed.
     */
    public static final BluetoothTestSignalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BluetoothTestSignalViewModel_HiltModules_KeyModule_ProvideFactory();

    public static BluetoothTestSignalViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
