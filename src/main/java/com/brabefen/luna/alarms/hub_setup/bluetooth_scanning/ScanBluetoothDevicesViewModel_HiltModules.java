/*
 * Registers ScanBluetoothDevicesViewModel with Hilt's ViewModel lookup in two halves. BindsModule,
 * installed in the ViewModel component, puts the instance into a map keyed by its class.
 * KeyModule, installed in the activity-retained component, adds the same key to a key set. Hilt
 * can then tell that this class is injectable before any ViewModel component exists.
 */
package com.brabefen.luna.alarms.hub_setup.bluetooth_scanning;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = ScanBluetoothDevicesViewModel.class
)
public final class ScanBluetoothDevicesViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(ScanBluetoothDevicesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ScanBluetoothDevicesViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ScanBluetoothDevicesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean carries no meaning; only the key's presence in the set matters.
      return true;
    }
  }
}
