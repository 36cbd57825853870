/*
 * Registers StatusDashboardFavoritesViewModel with Hilt in two halves. BindsModule binds it into
 * the ViewModelComponent's view model map keyed by its class, and KeyModule puts that class key
 * into the activity-retained key set.
 */
package com.brabefen.luna.ui.common.dashboard;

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
    topLevelClass = StatusDashboardFavoritesViewModel.class
)
public final class StatusDashboardFavoritesViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(StatusDashboardFavoritesViewModel.class)
    public abstract ViewModel binds(StatusDashboardFavoritesViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(StatusDashboardFavoritesViewModel.class)
    public static boolean provide() {
      // Only the entry's presence under the class key matters. The returned value is always true
      // and serves as a marker.
      return true;
    }
  }
}
