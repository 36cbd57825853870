/*
 * Registers LockStatusTextViewModel with Hilt's ViewModel support in two parts. BindsModule puts
 * the view model into the ViewModelComponent map under its class key, and KeyModule adds the same
 * class key to the activity-retained key set.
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
    topLevelClass = LockStatusTextViewModel.class
)
public final class LockStatusTextViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(LockStatusTextViewModel.class)
    public abstract ViewModel binds(LockStatusTextViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(LockStatusTextViewModel.class)
    public static boolean provide() {
      // The boolean is only a marker. Its presence under the class key is what matters, and the
      // value is always true.
      return true;
    }
  }
}
