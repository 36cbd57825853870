/*
 * Registers KeypadCapabilitiesViewModel with Hilt's view-model lookup in two halves. BindsModule
 * puts the view model into a class-keyed map inside ViewModelComponent, and KeyModule adds the
 * same class key to a key set in ActivityRetainedComponent.
 */
package com.brabefen.luna.viewmodel;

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
    topLevelClass = KeypadCapabilitiesViewModel.class
)
public final class KeypadCapabilitiesViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The map value is the view model itself, obtained from its own binding when this key is
     * requested.
     */
    @Binds
    @IntoMap
    @LazyClassKey(KeypadCapabilitiesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(KeypadCapabilitiesViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(KeypadCapabilitiesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
