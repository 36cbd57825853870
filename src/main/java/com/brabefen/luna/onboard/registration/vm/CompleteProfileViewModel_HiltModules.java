/*
 * Registers CompleteProfileViewModel with Hilt's view model lookup in two parts. One is a binding
 * in the ViewModel component that puts the instance into a class-keyed map of ViewModel. The other
 * is an entry in the activity-retained component that adds the class to the key set.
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

@OriginatingElement(topLevelClass = CompleteProfileViewModel.class)
public final class CompleteProfileViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(CompleteProfileViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CompleteProfileViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The true value carries no data of its own. The class key is the part that records this view
     * model in the HiltViewModelMap key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CompleteProfileViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
