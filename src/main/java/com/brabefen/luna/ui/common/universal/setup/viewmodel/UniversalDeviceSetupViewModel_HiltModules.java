/*
 * Registers UniversalDeviceSetupViewModel with Hilt. BindsModule binds the injected instance as a
 * ViewModel into the map keyed by its class in the ViewModel component. KeyModule records the same
 * class key, with value true, in the key set of the activity-retained component, so both modules
 * must name the same class.
 */
package com.brabefen.luna.ui.common.universal.setup.viewmodel;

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
    topLevelClass = UniversalDeviceSetupViewModel.class
)
public final class UniversalDeviceSetupViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(UniversalDeviceSetupViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(UniversalDeviceSetupViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(UniversalDeviceSetupViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
