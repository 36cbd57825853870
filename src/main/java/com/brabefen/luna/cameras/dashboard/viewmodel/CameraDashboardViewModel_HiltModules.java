/*
 * Hilt modules that register CameraDashboardViewModel. One binds it into the view model map of the
 * view model component; the other adds its class key to the key set held by the activity-retained
 * component.
 */
package com.brabefen.luna.cameras.dashboard.viewmodel;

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
    topLevelClass = CameraDashboardViewModel.class
)
public final class CameraDashboardViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binds the class as a ViewModel under its lazy class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CameraDashboardViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CameraDashboardViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(CameraDashboardViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
