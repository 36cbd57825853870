/*
 * Registers WindowActuatorSetupSingleDeviceViewModel with Hilt's view model support through two
 * Dagger modules. KeyModule puts a true flag under the class key in the activity-retained
 * component. BindsModule puts the assisted factory WindowActuatorSetupSingleDeviceViewModelFactory
 * into the assisted map of the view model component, so a serial and udId can be supplied when the
 * view model is created.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel;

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
    topLevelClass = WindowActuatorSetupSingleDeviceViewModel.class
)
public final class WindowActuatorSetupSingleDeviceViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(WindowActuatorSetupSingleDeviceViewModel.class)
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
    @LazyClassKey(WindowActuatorSetupSingleDeviceViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(WindowActuatorSetupSingleDeviceViewModelFactory factory);
  }
}
