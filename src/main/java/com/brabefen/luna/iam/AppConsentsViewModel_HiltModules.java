/*
 * Registers AppConsentsViewModel with Hilt's view model lookup: the key set entry in the
 * activity-retained component marks the class as Hilt-managed, and the binding in the view model
 * component puts the injected instance into the view model map under the same class key.
 */
package com.brabefen.luna.iam;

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
    topLevelClass = AppConsentsViewModel.class
)
public final class AppConsentsViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AppConsentsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Uses the plain view model map because construction needs no runtime argument, unlike
     * assisted view models.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AppConsentsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AppConsentsViewModel viewModel);
  }
}
