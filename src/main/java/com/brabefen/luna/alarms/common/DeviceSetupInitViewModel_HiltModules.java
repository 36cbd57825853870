/*
 * Registers DeviceSetupInitViewModel with Hilt's ViewModel support through two Dagger modules.
 * BindsModule maps the class key to the instance inside the ViewModel component. KeyModule adds
 * the same key to the activity-retained key set, which marks the class as an injectable ViewModel.
 */
package com.brabefen.luna.alarms.common;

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
    topLevelClass = DeviceSetupInitViewModel.class
)
public final class DeviceSetupInitViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(DeviceSetupInitViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DeviceSetupInitViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(DeviceSetupInitViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The map value is only a marker; what matters is that the key is present.
      return true;
    }
  }
}
