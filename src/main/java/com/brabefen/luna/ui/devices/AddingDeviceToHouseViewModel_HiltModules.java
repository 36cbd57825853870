/*
 * Registers AddingDeviceToHouseViewModel with Hilt's view model support through two nested modules
 * installed in different components. KeyModule, in the activity-retained component, adds the class
 * to the key set that lists which view models can be created. BindsModule, in the view-model
 * component, puts the actual instance into a map under the same class key, typed as ViewModel.
 */
package com.brabefen.luna.ui.devices;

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
    topLevelClass = AddingDeviceToHouseViewModel.class
)
public final class AddingDeviceToHouseViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AddingDeviceToHouseViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant; the entry's class key is what carries the information.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * No body is needed because Dagger supplies the argument itself, building it from the view
     * model's injectable constructor.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AddingDeviceToHouseViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AddingDeviceToHouseViewModel vm);
  }
}
