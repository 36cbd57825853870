/*
 * Registers WindowActuatorSetupMultiDeviceViewModel with Hilt's view model support through two
 * Dagger modules. KeyModule puts a true flag under the class key in the activity-retained
 * component, which marks the class as a known view model key. BindsModule puts the assisted
 * factory WindowActuatorSetupMultiDeviceViewModelFactory into the assisted map in the view model
 * component, so the view model is built through that factory and not injected directly.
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
    topLevelClass = WindowActuatorSetupMultiDeviceViewModel.class
)
public final class WindowActuatorSetupMultiDeviceViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(WindowActuatorSetupMultiDeviceViewModel.class)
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
    @LazyClassKey(WindowActuatorSetupMultiDeviceViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(WindowActuatorSetupMultiDeviceViewModelFactory factory);
  }
}
