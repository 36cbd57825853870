/*
 * Registers WAHubSettingsViewModel with Hilt's view-model lookup through two modules. BindsModule,
 * installed in the view-model component, binds the view model itself as a ViewModel into the map
 * under its class, so it is built through its own Factory with no runtime arguments. KeyModule,
 * installed in the activity-retained component, adds that class key to the key set.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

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
    topLevelClass = WAHubSettingsViewModel.class
)
public final class WAHubSettingsViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(WAHubSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WAHubSettingsViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(WAHubSettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
