/*
 * Registers WindowActuatorWifiNameViewModel with Hilt through two Dagger modules. KeyModule puts a
 * true flag under the class key in the activity-retained component. Unlike the setup view models'
 * modules, BindsModule binds the view model itself as a ViewModel in the plain HiltViewModelMap of
 * the view model component, since building it needs no call-time values.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = WindowActuatorWifiNameViewModel.class
)
public final class WindowActuatorWifiNameViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(WindowActuatorWifiNameViewModel.class)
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
    @LazyClassKey(WindowActuatorWifiNameViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WindowActuatorWifiNameViewModel vm);
  }
}
