/*
 * Registers OnboardWelcomeViewModel with Hilt's view-model lookup. BindsModule maps its class key
 * to the view model inside ViewModelComponent, and KeyModule adds the same key to the set kept in
 * ActivityRetainedComponent.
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
    topLevelClass = OnboardWelcomeViewModel.class
)
public final class OnboardWelcomeViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(OnboardWelcomeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(OnboardWelcomeViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * LazyClassKey keys the entry by class name, matching the key in BindsModule; the returned
     * true is the same constant for every entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OnboardWelcomeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
