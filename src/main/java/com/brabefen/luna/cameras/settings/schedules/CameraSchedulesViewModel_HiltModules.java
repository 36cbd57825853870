/*
 * Registers CameraSchedulesViewModel with Hilt's view-model lookup through two entries keyed
 * lazily by its class. The activity-retained module only declares the key. The view-model-scoped
 * module binds the concrete instance as a ViewModel, so a lookup by class can return it.
 */
package com.brabefen.luna.cameras.settings.schedules;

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
    topLevelClass = CameraSchedulesViewModel.class
)
public final class CameraSchedulesViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(CameraSchedulesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The entry's presence registers the class; the value true itself is never meaningful.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The view model's own factory supplies the map value through this binding, with no
     * intermediate provider method.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CameraSchedulesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CameraSchedulesViewModel vm);
  }
}
