/*
 * Registers SetupCompletedInformationViewModel with Hilt's view model lookup through two modules.
 * BindsModule, installed in the view model component, puts the view model into the map of
 * ViewModel instances keyed by its class. KeyModule, installed in the activity-retained component,
 * adds the same lazy class key to the key set, so the key set and the map line up.
 */
package com.brabefen.luna.ui.setup.lock.completed.information;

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

@OriginatingElement(topLevelClass = SetupCompletedInformationViewModel.class)
public final class SetupCompletedInformationViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(SetupCompletedInformationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SetupCompletedInformationViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(SetupCompletedInformationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value true carries no meaning of its own; only the key's presence in the set is used.
      return true;
    }
  }
}
