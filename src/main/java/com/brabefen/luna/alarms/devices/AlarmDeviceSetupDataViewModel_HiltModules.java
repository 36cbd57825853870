/*
 * Registers AlarmDeviceSetupDataViewModel with Hilt's view model lookup through two Dagger
 * modules. BindsModule lives in the ViewModelComponent and binds the view model into the map of
 * view models, keyed by its class. KeyModule lives in the ActivityRetainedComponent and adds the
 * same class key to the key set with the value true.
 */
package com.brabefen.luna.alarms.devices;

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
    topLevelClass = AlarmDeviceSetupDataViewModel.class
)
public final class AlarmDeviceSetupDataViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(AlarmDeviceSetupDataViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AlarmDeviceSetupDataViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AlarmDeviceSetupDataViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant true; what the entry records is the class key given on the
      // annotation.
      return true;
    }
  }
}
