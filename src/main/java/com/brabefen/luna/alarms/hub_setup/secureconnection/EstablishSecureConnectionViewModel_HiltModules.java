/*
 * Registers EstablishSecureConnectionViewModel with Hilt's view model lookup through two modules
 * keyed by the class. BindsModule, in ViewModelComponent, binds the view model into the map of
 * ViewModel providers. KeyModule, in ActivityRetainedComponent, adds the class to the key set with
 * the value true. Both entries must use the same class key for the lookup to match them.
 */
package com.brabefen.luna.alarms.hub_setup.secureconnection;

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
    topLevelClass = EstablishSecureConnectionViewModel.class
)
public final class EstablishSecureConnectionViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(EstablishSecureConnectionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EstablishSecureConnectionViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(EstablishSecureConnectionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
