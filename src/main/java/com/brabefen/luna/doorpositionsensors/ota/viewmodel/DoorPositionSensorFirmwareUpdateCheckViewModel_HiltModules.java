/*
 * Registers DoorPositionSensorFirmwareUpdateCheckViewModel with Hilt's view-model lookup through
 * two entries keyed by the same class. KeyModule sits in the activity-retained component and
 * contributes true to the HiltViewModelMap.KeySet map, which marks the class as Hilt-created.
 * BindsModule sits in the view-model component and binds the assisted factory into
 * HiltViewModelAssistedMap, so the view model is built through the factory that receives the
 * sensor id and serial number.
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
    topLevelClass = DoorPositionSensorFirmwareUpdateCheckViewModel.class
)
public final class DoorPositionSensorFirmwareUpdateCheckViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(DoorPositionSensorFirmwareUpdateCheckViewModel.class)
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
    @LazyClassKey(DoorPositionSensorFirmwareUpdateCheckViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(DoorPositionSensorFirmwareUpdateCheckViewModelFactory factory);
  }
}
