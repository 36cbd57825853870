/*
 * Registers DoorPositionSensorViewModel with Hilt in two modules. KeyModule, installed in the
 * activity-retained component, adds the view model class to Hilt's key set. BindsModule, installed
 * in the view-model component, maps the same class key to the assisted factory that builds the
 * view model.
 */
package com.brabefen.luna.doorpositionsensors.common.viewmodel;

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
    topLevelClass = DoorPositionSensorViewModel.class
)
public final class DoorPositionSensorViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(DoorPositionSensorViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The entry's key, the view model class, is what registers it; the value is always true.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Bound into the assisted map and not the plain view-model map, because building the view
     * model needs a device name from the caller.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DoorPositionSensorViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(DoorPositionSensorViewModelFactory factory);
  }
}
