/*
 * Registers DoorPositionSensorFirmwareUpdateViewModel with Hilt's view-model lookup through two
 * map entries keyed by the same class. KeyModule sits in the activity-retained component and adds
 * true to the HiltViewModelMap.KeySet map, marking the class as one Hilt creates. BindsModule sits
 * in the view-model component and puts the assisted factory into HiltViewModelAssistedMap, so
 * creation goes through the factory that takes the sensor id, serial number and lock id.
 */
package com.brabefen.luna.doorpositionsensors.ota.viewmodel;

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
    topLevelClass = DoorPositionSensorFirmwareUpdateViewModel.class
)
public final class DoorPositionSensorFirmwareUpdateViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(DoorPositionSensorFirmwareUpdateViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(DoorPositionSensorFirmwareUpdateViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(DoorPositionSensorFirmwareUpdateViewModelFactory factory);
  }
}
