/*
 * Registers LinkedAccountDescriptionViewModel with Hilt's ViewModel lookup in two halves.
 * BindsModule, installed in ViewModelComponent, puts the ViewModel instance into the class-keyed
 * ViewModel map. KeyModule, installed in ActivityRetainedComponent, adds the same class key to the
 * key set. Both use LazyClassKey on the same class so the two entries line up.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel;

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
    topLevelClass = LinkedAccountDescriptionViewModel.class
)
public final class LinkedAccountDescriptionViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(LinkedAccountDescriptionViewModel.class)
    public abstract ViewModel binds(LinkedAccountDescriptionViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(LinkedAccountDescriptionViewModel.class)
    public static boolean provide() {
      // Only the key's presence in the set is used; the value itself carries no data.
      return true;
    }
  }
}
