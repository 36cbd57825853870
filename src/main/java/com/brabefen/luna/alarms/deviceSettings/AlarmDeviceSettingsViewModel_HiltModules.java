/*
 * Registers AlarmDeviceSettingsViewModel with Hilt's view model lookup in two parts. KeyModule
 * marks the class as a known view model key in the activity-retained scope. BindsModule maps the
 * same class key to the view model instance, typed as ViewModel, inside the view model scope.
 */
package com.brabefen.luna.alarms.deviceSettings;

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
    topLevelClass = AlarmDeviceSettingsViewModel.class
)
public final class AlarmDeviceSettingsViewModel_HiltModules {
  /**
   * The boolean value itself is unused; only the class key entered into the key set matters.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AlarmDeviceSettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binds the concrete view model as a ViewModel in the map, so a lookup by its class yields
     * this instance.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(AlarmDeviceSettingsViewModel.class)
    public abstract ViewModel binds(AlarmDeviceSettingsViewModel viewModel);
  }
}
