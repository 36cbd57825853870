/*
 * Registers ActivityFeedViewModel with Hilt's view model lookup in two parts. BindsModule, in the
 * view model component, maps the class key to the built instance. KeyModule, in the
 * activity-retained component, only adds the same key to the set marked HiltViewModelMap.KeySet.
 * That set records which view models Hilt can create before any instance is built.
 */
package com.brabefen.luna.ui.main.house.activityFeed;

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
    topLevelClass = ActivityFeedViewModel.class
)
public final class ActivityFeedViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binds the concrete view model as a ViewModel in the map; the lazy class key avoids loading
     * the class until it is looked up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ActivityFeedViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ActivityFeedViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ActivityFeedViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean carries no information; only the presence of the key in the key set matters.
      return true;
    }
  }
}
