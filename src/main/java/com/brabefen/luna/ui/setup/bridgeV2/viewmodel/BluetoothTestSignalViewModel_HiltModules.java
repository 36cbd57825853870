/*
 * Registers BluetoothTestSignalViewModel with Hilt's view model lookup. KeyModule adds its class
 * key to the key set in the activity-retained component. BindsModule maps the same key to the
 * assisted factory in the view model component.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = BluetoothTestSignalViewModel.class
)
public final class BluetoothTestSignalViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(BluetoothTestSignalViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the key matters, so the value is always true.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(BluetoothTestSignalViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(BluetoothTestSignalViewModelFactory assistedFactory);
  }
}
