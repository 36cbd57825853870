/*
 * Registers DoorPositionSensorScanViewModel with Hilt, keyed lazily by its class. BindsModule,
 * installed in the view model component, places the assisted factory in the assisted view model
 * map, so the view model is built through it with a runtime serial number. KeyModule, installed in
 * the activity-retained component, adds the class to the view model key set.
 */
package com.brabefen.luna.doorpositionsensors.setup.viewmodel;

import dagger.Binds;
import dagger.Module;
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
    topLevelClass = DoorPositionSensorScanViewModel.class
)
public final class DoorPositionSensorScanViewModel_HiltModules {
  @Module
  @InstallIn({ViewModelComponent.class})
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(DoorPositionSensorScanViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(DoorPositionSensorScanViewModelFactory factory);
  }

  @Module
  @InstallIn({ActivityRetainedComponent.class})
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(DoorPositionSensorScanViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant true; what the key set records is the class key.
      return true;
    }
  }
}
