/*
 * Registers LocationPermissionViewModel with Hilt through two nested Dagger modules that share one
 * class key. KeyModule adds the class to the activity-retained key set. BindsModule maps the class
 * to LocationPermissionViewModelFactory, so the view model is created through that factory's
 * create method with a ConnectedDevice.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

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
    topLevelClass = LocationPermissionViewModel.class
)
public final class LocationPermissionViewModel_HiltModules {
  /**
   * Sits in the activity-retained component, where Hilt reads the key set to decide whether it
   * handles a view-model class.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(LocationPermissionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The entry's value is a fixed true; only the key is used.
      return true;
    }
  }

  /**
   * Installed per view model; its key must match KeyModule's, or the lookup finds no factory.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(LocationPermissionViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(LocationPermissionViewModelFactory factory);
  }
}
