/*
 * Registers LockTamperNotificationsViewModel in Hilt's view-model maps. KeyModule, in the
 * activity-retained component, puts the class into the key set that marks it as a Hilt view model.
 * BindsModule, in the view-model component, maps the same class key to the view model itself,
 * which Dagger builds through its injected constructor with no arguments from the caller.
 */
package com.brabefen.luna.ui.settings.tamperNotifications.viewModel;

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

@OriginatingElement(topLevelClass = LockTamperNotificationsViewModel.class)
public final class LockTamperNotificationsViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(LockTamperNotificationsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LockTamperNotificationsViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(LockTamperNotificationsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // true is only a placeholder; the presence of the class key carries the information.
      return true;
    }
  }
}
