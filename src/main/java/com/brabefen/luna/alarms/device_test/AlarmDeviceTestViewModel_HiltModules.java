/*
 * Registers AlarmDeviceTestViewModel with Hilt's view model support through two Dagger modules.
 * KeyModule, in ActivityRetainedComponent, adds the view model's class to the key set with the
 * value true. BindsModule, in ViewModelComponent, maps that class to the
 * AlarmDeviceTestViewModelFactory rather than to a view model instance, because building one needs
 * the hub, device id and device type at request time.
 */
package com.brabefen.luna.alarms.device_test;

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
    topLevelClass = AlarmDeviceTestViewModel.class
)
public final class AlarmDeviceTestViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AlarmDeviceTestViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence is used, so the value is fixed at true.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(AlarmDeviceTestViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(AlarmDeviceTestViewModelFactory f);
  }
}
