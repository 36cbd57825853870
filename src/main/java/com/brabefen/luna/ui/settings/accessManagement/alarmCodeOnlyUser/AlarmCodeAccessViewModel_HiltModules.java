/*
 * Registers AlarmCodeAccessViewModel with Hilt's view model support through two Dagger modules.
 * KeyModule puts true into a map keyed by the view model class in the activity-retained component,
 * which marks the class as a known key. BindsModule, in the view model component, maps the same
 * class key to the concrete instance typed as ViewModel, so it can be looked up by class.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser;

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
    topLevelClass = AlarmCodeAccessViewModel.class
)
public final class AlarmCodeAccessViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AlarmCodeAccessViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(AlarmCodeAccessViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AlarmCodeAccessViewModel vm);
  }
}
