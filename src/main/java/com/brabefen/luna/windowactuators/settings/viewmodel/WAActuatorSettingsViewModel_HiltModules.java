/*
 * Registers WAActuatorSettingsViewModel with Hilt's ViewModel machinery in two modules. One binds
 * the instance into the ViewModel map, and the other adds its class to the key set.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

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
    topLevelClass = WAActuatorSettingsViewModel.class
)
public final class WAActuatorSettingsViewModel_HiltModules {
  /**
   * Installed in ViewModelComponent, so each ViewModel scope gets its own binding; the lazy class
   * key maps the ViewModel class to its instance.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(WAActuatorSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WAActuatorSettingsViewModel vm);
  }

  /**
   * Installed in ActivityRetainedComponent; the key set lists the available ViewModel classes, and
   * only the key matters because the value is always true.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(WAActuatorSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
