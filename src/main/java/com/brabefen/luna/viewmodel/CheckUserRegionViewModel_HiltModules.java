/*
 * Registers CheckUserRegionViewModel with Hilt's view model map. KeyModule adds the class key to
 * the key set in the activity-retained component. BindsModule binds the injected instance as a
 * ViewModel under that same key in the view model component.
 */
package com.brabefen.luna.viewmodel;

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
    topLevelClass = CheckUserRegionViewModel.class
)
public final class CheckUserRegionViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(CheckUserRegionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key added by this method is used. The returned true carries no information.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(CheckUserRegionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CheckUserRegionViewModel vm);
  }
}
