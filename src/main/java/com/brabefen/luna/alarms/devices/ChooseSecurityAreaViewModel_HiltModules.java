/*
 * Registers ChooseSecurityAreaViewModel with Hilt through two Dagger modules. BindsModule, in the
 * ViewModelComponent, binds the view model into the map of view models keyed by its class.
 * KeyModule, in the ActivityRetainedComponent, adds the same class key to the key set.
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
    topLevelClass = ChooseSecurityAreaViewModel.class
)
public final class ChooseSecurityAreaViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(ChooseSecurityAreaViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChooseSecurityAreaViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ChooseSecurityAreaViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant true; the entry matters for its class key.
      return true;
    }
  }
}
