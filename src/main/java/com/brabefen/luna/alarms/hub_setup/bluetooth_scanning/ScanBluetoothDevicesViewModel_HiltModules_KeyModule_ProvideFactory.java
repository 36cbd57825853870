/*
 * Supplies the key-set entry for ScanBluetoothDevicesViewModel as a Dagger factory. get() boxes
 * the boolean from KeyModule.provide(). create() returns one shared instance rather than a new
 * factory, since the factory holds no state.
 */
package com.brabefen.luna.alarms.hub_setup.bluetooth_scanning;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ScanBluetoothDevicesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScanBluetoothDevicesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return ScanBluetoothDevicesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built when the JVM first initializes this nested class, on the first
   * create() call. This gives lazy, thread-safe setup without explicit locking.
   */
  public static final class InstanceHolder {
    public static final ScanBluetoothDevicesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScanBluetoothDevicesViewModel_HiltModules_KeyModule_ProvideFactory();

    public static ScanBluetoothDevicesViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
