/*
 * Registers WADeviceLocationViewModel with Hilt as a ViewModel that takes runtime arguments. Its
 * assisted factory is bound into the ViewModel map, and its class is added to the key set.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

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
    topLevelClass = WADeviceLocationViewModel.class
)
public final class WADeviceLocationViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binds the WADeviceLocationViewModelFactory, not the ViewModel, into the assisted map,
     * because the IDs and device type are known only at creation time.
     */
    @Binds
    @IntoMap
    @LazyClassKey(WADeviceLocationViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(
        WADeviceLocationViewModelFactory factory);
  }

  /**
   * Adds the ViewModel class to the key set in ActivityRetainedComponent; only the key matters
   * because the value is always true.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(WADeviceLocationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
