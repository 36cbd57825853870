/*
 * Registers WindowActuatorSetupHubViewModel with Hilt as an assisted view model. BindsModule puts
 * the WindowActuatorSetupHubViewModelFactory, not a view model instance, into the assisted map
 * under the view model's class key, because building the view model needs caller-supplied strings.
 * KeyModule adds that class key to the key set in the activity-retained component.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel;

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
    topLevelClass = WindowActuatorSetupHubViewModel.class
)
public final class WindowActuatorSetupHubViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @LazyClassKey(WindowActuatorSetupHubViewModel.class)
    @IntoMap
    @HiltViewModelAssistedMap
    public abstract Object bind(WindowActuatorSetupHubViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @LazyClassKey(WindowActuatorSetupHubViewModel.class)
    @IntoMap
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
