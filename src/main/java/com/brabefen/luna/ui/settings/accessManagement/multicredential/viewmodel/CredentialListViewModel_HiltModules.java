/*
 * Registers CredentialListViewModel with Hilt's view model support through two modules, both keyed
 * by its class. KeyModule, in the activity-retained component, adds a true entry to the key set
 * that marks the class as injectable. BindsModule, in the view model component, maps the same
 * class key to the concrete instance typed as ViewModel, so a lookup by class can build it.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.viewmodel;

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
    topLevelClass = CredentialListViewModel.class
)
public final class CredentialListViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(CredentialListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(CredentialListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CredentialListViewModel vm);
  }
}
