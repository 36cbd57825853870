/*
 * Registers AlarmTriggeredViewModel with Hilt's ViewModel lookup in two halves keyed by the same
 * class. KeyModule, in the activity-retained component, adds the class to the key set that marks
 * it as a Hilt ViewModel. BindsModule, in the ViewModel component, maps the class to
 * AlarmTriggeredViewModelFactory, so the ViewModel is built through that assisted factory with
 * runtime arguments.
 */
package com.brabefen.luna.alarms.armDisarm;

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
    topLevelClass = AlarmTriggeredViewModel.class
)
public final class AlarmTriggeredViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AlarmTriggeredViewModel.class)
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
    @LazyClassKey(AlarmTriggeredViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(AlarmTriggeredViewModelFactory factory);
  }
}
