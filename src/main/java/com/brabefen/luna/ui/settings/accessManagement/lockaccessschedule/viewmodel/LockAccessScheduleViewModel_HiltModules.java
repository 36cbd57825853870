/*
 * Registers LockAccessScheduleViewModel with Hilt's view model lookup through two Dagger modules,
 * each keyed by the view model class.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.viewmodel;

import dagger.Binds;
import dagger.Module;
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
    topLevelClass = LockAccessScheduleViewModel.class
)
public final class LockAccessScheduleViewModel_HiltModules {
  /**
   * Binds the assisted factory into the assisted map in ViewModelComponent. Hilt therefore finds a
   * factory that still needs the profile user id and lock id, not a ready-built view model.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelAssistedMap
    @LazyClassKey(LockAccessScheduleViewModel.class)
    public abstract Object bind(LockAccessScheduleViewModelFactory factory);
  }

  /**
   * Adds the class key to Hilt's view model key set in ActivityRetainedComponent. The true value
   * only marks membership.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(LockAccessScheduleViewModel.class)
    public static boolean provide() {return true;}
  }
}
