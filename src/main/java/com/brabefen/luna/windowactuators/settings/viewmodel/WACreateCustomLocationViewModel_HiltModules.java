/*
 * Registers WACreateCustomLocationViewModel with Hilt as a ViewModel that needs runtime arguments.
 * Its factory goes into the assisted map, and its class goes into the key set.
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
    topLevelClass = WACreateCustomLocationViewModel.class
)
public final class WACreateCustomLocationViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Unlike a plain ViewModel binding, the map value is the
     * WACreateCustomLocationViewModelFactory rather than the ViewModel, typed as Object, because
     * the houseId is known only at creation time.
     */
    @Binds
    @IntoMap
    @LazyClassKey(WACreateCustomLocationViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(
        WACreateCustomLocationViewModelFactory factory);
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
    @LazyClassKey(WACreateCustomLocationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
