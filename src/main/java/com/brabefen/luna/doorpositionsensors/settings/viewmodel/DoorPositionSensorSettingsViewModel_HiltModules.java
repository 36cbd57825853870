/*
 * Registers DoorPositionSensorSettingsViewModel with Hilt, keyed lazily by its class, in two maps.
 * BindsModule, installed in the view model component, puts the assisted factory into the assisted
 * view model map, so the view model is built through that factory with a runtime id. KeyModule,
 * installed in the activity-retained component, adds the class to the view model key set.
 */
package com.brabefen.luna.doorpositionsensors.settings.viewmodel;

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
    topLevelClass = DoorPositionSensorSettingsViewModel.class
)
public final class DoorPositionSensorSettingsViewModel_HiltModules {
  @Module
  @InstallIn({ViewModelComponent.class})
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(DoorPositionSensorSettingsViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(DoorPositionSensorSettingsViewModelFactory factory);
  }

  @Module
  @InstallIn({ActivityRetainedComponent.class})
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(DoorPositionSensorSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant true; what the key set records is the class key itself.
      return true;
    }
  }
}
