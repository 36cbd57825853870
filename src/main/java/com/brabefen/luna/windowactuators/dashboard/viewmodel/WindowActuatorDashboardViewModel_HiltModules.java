/*
 * Registers WindowActuatorDashboardViewModel with Hilt's view-model lookup in two halves.
 * BindsModule, installed in the view-model component, maps the class key to the view model
 * instance. KeyModule, installed in the activity-retained component, adds the same class key to
 * the key set so the class is recognised as a Hilt view model.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = WindowActuatorDashboardViewModel.class
)
public final class WindowActuatorDashboardViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(WindowActuatorDashboardViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WindowActuatorDashboardViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(WindowActuatorDashboardViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true. Only the key's presence in the set matters, not the boolean.
      return true;
    }
  }
}
