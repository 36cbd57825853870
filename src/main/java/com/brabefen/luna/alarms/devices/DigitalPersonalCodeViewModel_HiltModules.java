/*
 * Registers DigitalPersonalCodeViewModel with Hilt's view model support through two map bindings
 * keyed by the view model class. BindsModule, installed in ViewModelComponent, maps that key to
 * the injected instance as a ViewModel. KeyModule, installed in ActivityRetainedComponent, adds
 * the same key to the key set marked true, and Hilt's factory uses that set to decide which view
 * models it may create.
 */
package com.brabefen.luna.alarms.devices;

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
    topLevelClass = DigitalPersonalCodeViewModel.class
)
public final class DigitalPersonalCodeViewModel_HiltModules {
  @dagger.Module
  @InstallIn(
      ViewModelComponent.class
  )
  public abstract static class BindsModule {
    /**
     * Binds the concrete type to the ViewModel supertype, so Dagger supplies the instance through
     * its injectable constructor with no extra code.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DigitalPersonalCodeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DigitalPersonalCodeViewModel vm);
  }

  @dagger.Module
  @InstallIn(
      ActivityRetainedComponent.class
  )
  public static final class KeyModule {
    /**
     * The value is always true; what matters is the class key, which registers this view model in
     * the key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DigitalPersonalCodeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
