/*
 * Registers DoorPositionSensorOpeningStyleViewModel with Hilt's view-model lookup through two map
 * entries keyed by the same class. KeyModule sits in the activity-retained component and adds true
 * to the HiltViewModelMap.KeySet map, marking the class as one Hilt creates. BindsModule sits in
 * the view-model component and puts the assisted factory into HiltViewModelAssistedMap, so
 * creation goes through the factory that takes the sensor id and serial number.
 */
package com.brabefen.luna.doorpositionsensors.openingstyle.viewmodel;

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
    topLevelClass = DoorPositionSensorOpeningStyleViewModel.class
)
public final class DoorPositionSensorOpeningStyleViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(DoorPositionSensorOpeningStyleViewModel.class)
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
    @LazyClassKey(DoorPositionSensorOpeningStyleViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(DoorPositionSensorOpeningStyleViewModelFactory factory);
  }
}
