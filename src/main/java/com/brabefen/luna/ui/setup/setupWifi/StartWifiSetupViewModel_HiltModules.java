/*
 * Registers StartWifiSetupViewModel with Hilt in two parts. BindsModule binds the view model
 * itself as a ViewModel into the HiltViewModelMap of the view model component. KeyModule adds its
 * class to the key set in the activity-retained component.
 */
package com.brabefen.luna.ui.setup.setupWifi;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = StartWifiSetupViewModel.class
)
public final class StartWifiSetupViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * A plain ViewModel binding works here because every constructor argument comes from the
     * component. This differs from the assisted binding used for ModuleDeterminationViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StartWifiSetupViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StartWifiSetupViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(StartWifiSetupViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the class key matters; the value is the constant true.
      return true;
    }
  }
}
