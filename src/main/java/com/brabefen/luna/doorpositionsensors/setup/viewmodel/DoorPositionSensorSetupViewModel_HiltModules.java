/*
 * Registers DoorPositionSensorSetupViewModel with Hilt, keyed lazily by its class. BindsModule,
 * installed in the view model component, puts the assisted factory into the assisted view model
 * map, so the view model is built with its four runtime values. KeyModule, installed in the
 * activity-retained component, adds the class to the view model key set.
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
    topLevelClass = DoorPositionSensorSetupViewModel.class
)
public final class DoorPositionSensorSetupViewModel_HiltModules {
  @Module
  @InstallIn({ViewModelComponent.class})
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(DoorPositionSensorSetupViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(DoorPositionSensorSetupViewModelFactory factory);
  }

  @Module
  @InstallIn({ActivityRetainedComponent.class})
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(DoorPositionSensorSetupViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // A constant true; the key set is concerned only with the class key.
      return true;
    }
  }
}
