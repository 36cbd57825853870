/*
 * Registers AlarmGeoFenceViewModel with Hilt's view model lookup. BindsModule puts the assisted
 * AlarmGeoFenceViewModelFactory into the ViewModelComponent's assisted map, keyed by the view
 * model class. KeyModule adds the same class key to the ActivityRetainedComponent's key set. Both
 * entries use that class as key, so a lookup by class finds the key marker and the factory.
 */
package com.brabefen.luna.alarms.deviceSettings.alarmGeoFence;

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
    topLevelClass = AlarmGeoFenceViewModel.class
)
public final class AlarmGeoFenceViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(AlarmGeoFenceViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(AlarmGeoFenceViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AlarmGeoFenceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the key matters, so the value is the constant true.
      return true;
    }
  }
}
