/*
 * Holds two Dagger modules that register DoorPositionSensorCalibrationViewModel with Hilt's view
 * model lookup, both keyed by the view model class through LazyClassKey. BindsModule, in the
 * ViewModelComponent, binds the assisted factory into the assisted view model map. KeyModule, in
 * the ActivityRetainedComponent, adds the same class key to the key set.
 */
package com.brabefen.luna.doorpositionsensors.calibration.viewmodel;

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
  topLevelClass = DoorPositionSensorCalibrationViewModel.class
)
public final class DoorPositionSensorCalibrationViewModel_HiltModules {
  @dagger.Module
  @InstallIn({ViewModelComponent.class})
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(DoorPositionSensorCalibrationViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(DoorPositionSensorCalibrationViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn({ActivityRetainedComponent.class})
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(DoorPositionSensorCalibrationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true; the class key is what the entry records.
      return true;
    }
  }
}
