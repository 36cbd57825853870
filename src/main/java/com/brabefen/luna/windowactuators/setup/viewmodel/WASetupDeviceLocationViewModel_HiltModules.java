/*
 * Registers WASetupDeviceLocationViewModel with Hilt using two cooperating modules. BindsModule,
 * installed in the view model component, enters the instance into the view model map keyed by its
 * class. KeyModule, installed in the activity-retained component, contributes the same key to the
 * key set.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel;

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
    topLevelClass = WASetupDeviceLocationViewModel.class
)
public final class WASetupDeviceLocationViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @LazyClassKey(WASetupDeviceLocationViewModel.class)
    @IntoMap
    @HiltViewModelMap
    public abstract ViewModel binds(WASetupDeviceLocationViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @LazyClassKey(WASetupDeviceLocationViewModel.class)
    @IntoMap
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant marker; the class key is the information this entry carries.
      return true;
    }
  }
}
