/*
 * Registers ManageEntryCodeViewModel with Hilt's view-model lookup. BindsModule puts the view
 * model into a class-keyed map in ViewModelComponent, and KeyModule adds the class to the key set
 * in ActivityRetainedComponent.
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
    topLevelClass = ManageEntryCodeViewModel.class
)
public final class ManageEntryCodeViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * A plain binding, not an assisted factory, since the view model needs no per-call values; its
     * dependency arrives by field injection.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ManageEntryCodeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ManageEntryCodeViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ManageEntryCodeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
