/*
 * Registers SetupCreateAccountViewModel with Hilt's view model lookup in two parts. A binding in
 * the ViewModel component puts the instance into a class-keyed map of ViewModel. An entry in the
 * activity-retained component adds the class to the HiltViewModelMap key set.
 */
package com.brabefen.luna.onboard.registration.vm;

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

@OriginatingElement(topLevelClass = SetupCreateAccountViewModel.class)
public final class SetupCreateAccountViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Declares the upcast from SetupCreateAccountViewModel to ViewModel for the map, with no body.
     * The lazy class key means the class is referenced by name rather than loaded when the map is
     * assembled.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SetupCreateAccountViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SetupCreateAccountViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * Only the key matters here. The constant true marks that this view model class belongs in the
     * key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SetupCreateAccountViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
