/*
 * Registers DoorPositionSensorResetViewModel with Hilt's view-model lookup in two parts.
 * BindsModule, installed in the view-model component, maps the class key to the assisted factory
 * so the view model can be built with runtime arguments. KeyModule, installed in the
 * activity-retained component, adds the same class key to the key set with a constant true value.
 */
package com.brabefen.luna.doorpositionsensors.reset.viewmodel;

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
    topLevelClass = DoorPositionSensorResetViewModel.class
)
public final class DoorPositionSensorResetViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(DoorPositionSensorResetViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(DoorPositionSensorResetViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(DoorPositionSensorResetViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
