/*
 * Registers WindowAccessScheduleViewModel with Hilt's view model lookup through two map bindings
 * keyed lazily by the view model class.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.viewmodel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = WindowAccessScheduleViewModel.class
)
public final class WindowAccessScheduleViewModel_HiltModules {
  /**
   * In the view model component, maps the class key to the assisted factory rather than to a ready
   * view model, so the two ids can be supplied at creation time.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(WindowAccessScheduleViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(WindowAccessScheduleViewModelFactory factory);
  }

  /**
   * In the activity-retained component, adds the class key to the key set; the value true only
   * marks that the key is present.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(WindowAccessScheduleViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
