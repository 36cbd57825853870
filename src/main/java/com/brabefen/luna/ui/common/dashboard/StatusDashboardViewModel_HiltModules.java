/*
 * Registers StatusDashboardViewModel with Hilt in two halves. BindsModule puts the injected
 * instance, typed as ViewModel, into the ViewModel map inside the ViewModel component. KeyModule
 * records the same class key in the key set of the activity-retained component, so the two entries
 * must name one class.
 */
package com.brabefen.luna.ui.common.dashboard;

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
    topLevelClass = StatusDashboardViewModel.class
)
public final class StatusDashboardViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(StatusDashboardViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StatusDashboardViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(StatusDashboardViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant true; the key set only records which class key is present.
      return true;
    }
  }
}
