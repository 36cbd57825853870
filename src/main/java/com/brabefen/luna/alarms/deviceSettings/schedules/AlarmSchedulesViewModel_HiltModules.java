/*
 * Registers AlarmSchedulesViewModel with Hilt's view model support through two Dagger modules.
 * KeyModule, in ActivityRetainedComponent, puts true into the key-set map under the view model's
 * class, marking it as one Hilt can create. BindsModule, in ViewModelComponent, binds the instance
 * into the view model map under the same class key, so a request for that class yields it.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules;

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
    topLevelClass = AlarmSchedulesViewModel.class
)
public final class AlarmSchedulesViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AlarmSchedulesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the key matters to the key set, so the value is fixed at true.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(AlarmSchedulesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AlarmSchedulesViewModel vm);
  }
}
