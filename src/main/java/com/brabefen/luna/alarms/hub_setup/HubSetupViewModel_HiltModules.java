/*
 * Registers HubSetupViewModel with Hilt's view model support in two parts. BindsModule puts the
 * view model into the ViewModel map under its class key in the ViewModel component. KeyModule adds
 * the same class key to the key set in the activity-retained component.
 */
package com.brabefen.luna.alarms.hub_setup;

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
    topLevelClass = HubSetupViewModel.class
)
public final class HubSetupViewModel_HiltModules {
  @Module
  @InstallIn(
      ViewModelComponent.class
  )
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(HubSetupViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(HubSetupViewModel vm);
  }

  @Module
  @InstallIn(
      ActivityRetainedComponent.class
  )
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(HubSetupViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The class key is what this binding contributes; the constant true only fills the map
      // entry.
      return true;
    }
  }
}
