/*
 * Registers ChooseHubViewModel with Hilt's view-model lookup in two parts. KeyModule, installed in
 * the activity-retained component, adds the class to the key set. BindsModule, installed in the
 * view-model component, maps the same class key to a ViewModel built from ChooseHubViewModel. Both
 * use the same class key, so the view model is only found when both modules are installed.
 */
package com.brabefen.luna.alarms.devices.choosehub;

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
    topLevelClass = ChooseHubViewModel.class
)
public final class ChooseHubViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ChooseHubViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the map key matters; the value true just records that the key is present.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ChooseHubViewModel.class)
    public abstract ViewModel binds(ChooseHubViewModel vm);
  }
}
