/*
 * Registers ActivityRedirectControllerViewModel with Hilt's view model support in two halves.
 * BindsModule adds the view model to the ViewModel binding map of the view-model component.
 * KeyModule adds an entry under the same class key to the key set of the activity-retained
 * component.
 */
package com.brabefen.luna.ui.setup.reskin;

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

@OriginatingElement(topLevelClass = ActivityRedirectControllerViewModel.class)
public final class ActivityRedirectControllerViewModel_HiltModules {

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {

    /**
     * The lazy class key here matches the one in KeyModule, so both maps refer to the same view
     * model class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ActivityRedirectControllerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ActivityRedirectControllerViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {

    @Provides
    @IntoMap
    @LazyClassKey(ActivityRedirectControllerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant true, so only the presence of the key carries information.
      return true;
    }
  }
}
