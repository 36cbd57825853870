/*
 * Registers AlarmFirmwareUpdateViewModel with Hilt's ViewModel support in two parts. BindsModule
 * puts OTAUpdatesViewModelFactory into the ViewModel component's assisted map under the class key.
 * KeyModule adds the same class key to the activity-retained key set.
 */
package com.brabefen.luna.alarms.ota;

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
    topLevelClass = AlarmFirmwareUpdateViewModel.class
)
public final class AlarmFirmwareUpdateViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(AlarmFirmwareUpdateViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(OTAUpdatesViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AlarmFirmwareUpdateViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the map key matters; the value is a constant true.
      return true;
    }
  }
}
