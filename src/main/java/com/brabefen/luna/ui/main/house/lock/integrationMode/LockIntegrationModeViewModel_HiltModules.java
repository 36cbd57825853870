/*
 * Holds two Hilt modules that register LockIntegrationModeViewModel. One binds its factory in the
 * view model component, and the other adds its class key to the set of known view model keys in
 * the activity-retained component.
 */
package com.brabefen.luna.ui.main.house.lock.integrationMode;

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
    topLevelClass = LockIntegrationModeViewModel.class
)
public final class LockIntegrationModeViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    /**
     * Puts the factory into Hilt's map of view model factories that take creation arguments, keyed
     * by the view model class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LockIntegrationModeViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(LockIntegrationModeViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The value true only records this class key as a member of the key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LockIntegrationModeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
